/*
 * Adapts a View click to the static HeadManageAct.onMenuEditClick, passing the activity bound at
 * construction and the view that was clicked.
 */
package net.telrevan.aimee.aaheadmanage;

import android.view.View;

public final class HeadManageMenuEditClickListener implements View.OnClickListener {
    public final HeadManageAct activity;

    public HeadManageMenuEditClickListener(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HeadManageAct.onMenuEditClick(activity, view);
    }
}
