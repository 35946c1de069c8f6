package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onLikeCountClick with the bound activity and the clicked view.
 */
public final class SocialDetailLikeCountClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailLikeCountClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onLikeCountClick(activity, view);
    }
}
