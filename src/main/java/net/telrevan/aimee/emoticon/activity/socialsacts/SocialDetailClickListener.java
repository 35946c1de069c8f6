package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Forwards each click, with the clicked view, to SocialDetailAct.onFitUiClick for the activity
 * bound at construction.
 */
public final class SocialDetailClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onFitUiClick(activity, view);
    }
}
