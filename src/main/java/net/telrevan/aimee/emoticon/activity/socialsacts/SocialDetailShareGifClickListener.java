package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onShareGifClick with the activity
 * captured at construction.
 */
public final class SocialDetailShareGifClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailShareGifClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onShareGifClick(this.activity, view);
    }
}
