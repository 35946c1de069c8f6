package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onWatermarkClick with the activity
 * captured at construction.
 */
public final class SocialDetailWatermarkClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailWatermarkClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onWatermarkClick(this.activity, view);
    }
}
