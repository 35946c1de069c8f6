package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onSaveGifClick with the activity
 * captured at construction.
 */
public final class SocialDetailSaveGifClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailSaveGifClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onSaveGifClick(this.activity, view);
    }
}
