package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onLikeClick with the bound activity and the clicked view.
 */
public final class SocialDetailLikeClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailLikeClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onLikeClick(activity, view);
    }
}
