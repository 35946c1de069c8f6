package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onSaveJpgClick with the activity
 * captured at construction.
 */
public final class SocialDetailSaveJpgClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailSaveJpgClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onSaveJpgClick(this.activity, view);
    }
}
