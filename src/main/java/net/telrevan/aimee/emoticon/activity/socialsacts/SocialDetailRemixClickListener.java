package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onRemixClick with the bound activity and the clicked view.
 */
public final class SocialDetailRemixClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailRemixClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onRemixClick(activity, view);
    }
}
