package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onEighthViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailEighthClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailEighthClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onEighthViewClick(this.activity, view);
    }
}
