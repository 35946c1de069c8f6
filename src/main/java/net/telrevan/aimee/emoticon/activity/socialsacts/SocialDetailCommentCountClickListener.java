package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onCommentCountClick with the bound activity and the clicked view.
 */
public final class SocialDetailCommentCountClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailCommentCountClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onCommentCountClick(activity, view);
    }
}
