package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onShareVideoClick with the activity
 * captured at construction.
 */
public final class SocialDetailShareVideoClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailShareVideoClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onShareVideoClick(this.activity, view);
    }
}
