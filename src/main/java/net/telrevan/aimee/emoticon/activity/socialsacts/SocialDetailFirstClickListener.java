package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onFirstViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailFirstClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailFirstClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onFirstViewClick(this.activity, view);
    }
}
