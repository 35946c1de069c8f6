package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onSixthClick with the bound activity and the clicked view.
 */
public final class SocialDetailSixthClickListener2 implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailSixthClickListener2(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onSixthClick(activity, view);
    }
}
