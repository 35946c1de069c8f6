package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onFifthViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailFifthClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailFifthClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onFifthViewClick(this.activity, view);
    }
}
