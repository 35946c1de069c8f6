/*
 * Adapts a View click to the static HeadManageAct.onPublicShareClick, passing the activity bound
 * at construction along with the view that was clicked.
 */
package net.telrevan.aimee.aaheadmanage;

import android.view.View;

public final class HeadManagePublicShareClickListener implements View.OnClickListener {
    public final HeadManageAct activity;

    public HeadManagePublicShareClickListener(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HeadManageAct.onPublicShareClick(activity, view);
    }
}
