package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onThirdViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailThirdClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailThirdClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onThirdViewClick(this.activity, view);
    }
}
