package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onShareClick with the bound activity and the clicked view.
 */
public final class SocialDetailShareClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailShareClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onShareClick(activity, view);
    }
}
