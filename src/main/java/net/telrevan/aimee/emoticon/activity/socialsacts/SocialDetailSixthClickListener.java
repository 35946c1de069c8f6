package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onSixthViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailSixthClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailSixthClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onSixthViewClick(this.activity, view);
    }
}
