package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onShareJpgClick with the activity
 * captured at construction.
 */
public final class SocialDetailShareJpgClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailShareJpgClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onShareJpgClick(this.activity, view);
    }
}
