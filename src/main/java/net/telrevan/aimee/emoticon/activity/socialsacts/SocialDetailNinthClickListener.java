package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onNinthViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailNinthClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailNinthClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onNinthViewClick(this.activity, view);
    }
}
