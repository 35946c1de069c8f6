package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onMenuClick with the bound activity and the clicked view.
 */
public final class SocialDetailMenuClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailMenuClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onMenuClick(activity, view);
    }
}
