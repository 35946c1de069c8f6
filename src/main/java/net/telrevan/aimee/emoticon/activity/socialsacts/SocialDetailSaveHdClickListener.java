package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onSaveHdClick with the activity
 * captured at construction.
 */
public final class SocialDetailSaveHdClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailSaveHdClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onSaveHdClick(this.activity, view);
    }
}
