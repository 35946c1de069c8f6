package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onSecondViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailSecondClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailSecondClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onSecondViewClick(this.activity, view);
    }
}
