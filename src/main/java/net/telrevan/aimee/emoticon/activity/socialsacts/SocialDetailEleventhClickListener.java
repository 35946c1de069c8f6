package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onEleventhViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailEleventhClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailEleventhClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onEleventhViewClick(this.activity, view);
    }
}
