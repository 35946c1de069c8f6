package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onFifthClick with the bound activity and the clicked view.
 */
public final class SocialDetailFifthClickListener2 implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailFifthClickListener2(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onFifthClick(activity, view);
    }
}
