package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onRetryRenderClick with the activity
 * captured at construction.
 */
public final class SocialDetailRetryRenderClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailRetryRenderClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onRetryRenderClick(this.activity, view);
    }
}
