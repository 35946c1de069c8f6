package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onImageTypeClick with the activity
 * captured at construction.
 */
public final class SocialDetailImageTypeClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailImageTypeClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onImageTypeClick(this.activity, view);
    }
}
