package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that reloads the first page of the captured activity.
 */
public final class ActLikeUsersRetryClickListener implements View.OnClickListener {
    public final ActLikeUsers4Social activity;

    public ActLikeUsersRetryClickListener(ActLikeUsers4Social actLikeUsers4Social) {
        this.activity = actLikeUsers4Social;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadData(false);
    }
}
