/*
 * Adapts a View click to the static HeadManageAct.onAddHeadClick, passing the activity bound at
 * construction together with the clicked view.
 */
package net.telrevan.aimee.aaheadmanage;

import android.view.View;

public final class HeadManageAddHeadClickListener implements View.OnClickListener {
    public final HeadManageAct activity;

    public HeadManageAddHeadClickListener(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HeadManageAct.onAddHeadClick(activity, view);
    }
}
