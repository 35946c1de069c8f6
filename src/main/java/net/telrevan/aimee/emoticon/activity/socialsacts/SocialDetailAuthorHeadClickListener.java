package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Forwards each click, with the clicked view, to SocialDetailAct.onAuthorHeadClick for the activity
 * bound at construction.
 */
public final class SocialDetailAuthorHeadClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailAuthorHeadClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onAuthorHeadClick(activity, view);
    }
}
