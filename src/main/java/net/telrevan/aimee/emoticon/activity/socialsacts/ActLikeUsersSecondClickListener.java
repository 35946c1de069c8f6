package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the clicked view to ActLikeUsers4Social.onCloseClick with the
 * captured activity.
 */
public final class ActLikeUsersSecondClickListener implements View.OnClickListener {
    public final ActLikeUsers4Social activity;

    public ActLikeUsersSecondClickListener(ActLikeUsers4Social actLikeUsers4Social) {
        this.activity = actLikeUsers4Social;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ActLikeUsers4Social.onCloseClick(this.activity, view);
    }
}
