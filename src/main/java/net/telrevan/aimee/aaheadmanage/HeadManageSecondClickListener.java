package net.telrevan.aimee.aaheadmanage;

import android.view.View;

/**
 * Routes the click to HeadManageAct.onShareHeadClick for the bound activity.
 */
public final class HeadManageSecondClickListener implements View.OnClickListener {
    public final HeadManageAct activity;

    @Override
    public final void onClick(View view) {
        HeadManageAct.onShareHeadClick(this.activity, view);
    }

    public HeadManageSecondClickListener(HeadManageAct activity) {
        this.activity = activity;
    }
}
