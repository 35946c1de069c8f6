package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onSeventhViewClick with the activity
 * captured at construction.
 */
public final class SocialDetailSeventhClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailSeventhClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SocialDetailAct.onSeventhViewClick(this.activity, view);
    }
}
