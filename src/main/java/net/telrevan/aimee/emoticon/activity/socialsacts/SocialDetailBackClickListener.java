package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onBackClick with the activity
 * captured at construction.
 */
public final class SocialDetailBackClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailBackClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onBackClick(this.activity, view);
    }
}
