/*
 * Holds one activity and, on any click, cancels that activity's bottom sheet dialog; which view
 * was clicked plays no part.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that cancels the captured activity's bottom sheet dialog.
 */
public final class ActLikeUsersCloseClickListener implements View.OnClickListener {
    public final ActLikeUsers4Social activity;

    public ActLikeUsersCloseClickListener(ActLikeUsers4Social actLikeUsers4Social) {
        this.activity = actLikeUsers4Social;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is looked up on each click, so it is whichever one the activity holds at that
        // moment; a null dialog throws NullPointerException here.
        this.activity.getBottomSheetDialog().cancel();
    }
}
