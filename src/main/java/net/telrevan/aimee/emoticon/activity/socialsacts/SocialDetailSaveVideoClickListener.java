package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onSaveVideoClick with the activity
 * captured at construction.
 */
public final class SocialDetailSaveVideoClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailSaveVideoClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onSaveVideoClick(this.activity, view);
    }
}
