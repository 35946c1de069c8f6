package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onCommentClick with the bound activity and the clicked view.
 */
public final class SocialDetailCommentClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailCommentClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onCommentClick(activity, view);
    }
}
