package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onFitUiAltClick with the bound activity and the clicked view.
 */
public final class SocialDetailSecondClickListener2 implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailSecondClickListener2(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onFitUiAltClick(activity, view);
    }
}
