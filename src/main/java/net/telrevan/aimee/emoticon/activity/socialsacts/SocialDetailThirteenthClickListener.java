package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onThirteenthViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailThirteenthClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailThirteenthClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onThirteenthViewClick(this.activity, view);
    }
}
