/*
 * Adapts a View click into a call to a static activity handler that receives both the activity and
 * the clicked view.
 */
package net.telrevan.aimee.aaheadmanage;

import android.view.View;

/**
 * Routes the click to HeadManageAct.onShareHeadClick for the bound activity.
 */
public final class HeadManageShareHeadClickListener implements View.OnClickListener {
    public final HeadManageAct activity;

    @Override
    public final void onClick(View view) {
        // The handler is static, so the held activity is passed explicitly.
        HeadManageAct.onShareHeadClick(this.activity, view);
    }

    public HeadManageShareHeadClickListener(HeadManageAct activity) {
        this.activity = activity;
    }
}
