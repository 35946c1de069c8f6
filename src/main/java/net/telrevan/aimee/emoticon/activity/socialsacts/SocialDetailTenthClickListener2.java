package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onTenthClick with the bound activity and the clicked view.
 */
public final class SocialDetailTenthClickListener2 implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailTenthClickListener2(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onTenthClick(activity, view);
    }
}
