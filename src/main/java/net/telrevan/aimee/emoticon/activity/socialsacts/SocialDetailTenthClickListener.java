package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onTenthViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailTenthClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailTenthClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onTenthViewClick(this.activity, view);
    }
}
