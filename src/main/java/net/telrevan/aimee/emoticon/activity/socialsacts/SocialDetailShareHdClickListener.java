package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onShareHdClick with the activity
 * captured at construction.
 */
public final class SocialDetailShareHdClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailShareHdClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onShareHdClick(this.activity, view);
    }
}
