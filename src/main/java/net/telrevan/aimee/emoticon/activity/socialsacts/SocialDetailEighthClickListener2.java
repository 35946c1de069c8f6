package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onEighthClick with the bound activity and the clicked view.
 */
public final class SocialDetailEighthClickListener2 implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailEighthClickListener2(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onEighthClick(activity, view);
    }
}
