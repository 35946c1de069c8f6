package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onAuthorNameClick with the bound activity and the clicked view.
 */
public final class SocialDetailAuthorNameClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailAuthorNameClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onAuthorNameClick(activity, view);
    }
}
