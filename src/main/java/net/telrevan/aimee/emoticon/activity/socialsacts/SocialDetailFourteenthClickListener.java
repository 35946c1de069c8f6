package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onFourteenthViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailFourteenthClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailFourteenthClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onFourteenthViewClick(this.activity, view);
    }
}
