package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onFitUiViewClick with the bound activity and the clicked view.
 */
public final class SocialDetailFourthClickListener2 implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailFourthClickListener2(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onFitUiViewClick(activity, view);
    }
}
