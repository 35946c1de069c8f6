package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onNinthClick with the bound activity and the clicked view.
 */
public final class SocialDetailNinthClickListener2 implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailNinthClickListener2(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onNinthClick(activity, view);
    }
}
