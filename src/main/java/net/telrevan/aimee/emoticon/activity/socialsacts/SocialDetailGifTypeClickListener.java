package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onGifTypeClick with the activity
 * captured at construction.
 */
public final class SocialDetailGifTypeClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailGifTypeClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onGifTypeClick(this.activity, view);
    }
}
