package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onCreatorClick with the bound activity and the clicked view.
 */
public final class SocialDetailCreatorClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailCreatorClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onCreatorClick(activity, view);
    }
}
