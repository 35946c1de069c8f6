package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onTwelfthViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailTwelfthClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailTwelfthClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onTwelfthViewClick(this.activity, view);
    }
}
