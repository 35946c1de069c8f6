package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onFourthViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailFourthClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailFourthClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onFourthViewClick(this.activity, view);
    }
}
