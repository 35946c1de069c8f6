package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onShowZazzleClick with the bound activity and the clicked view.
 */
public final class SocialDetailThirdClickListener2 implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailThirdClickListener2(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onShowZazzleClick(activity, view);
    }
}
