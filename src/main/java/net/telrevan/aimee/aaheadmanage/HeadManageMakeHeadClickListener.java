package net.telrevan.aimee.aaheadmanage;

import android.view.View;

/**
 * Forwards clicks, with the view, to HeadManageAct.onMakeHeadClickInner for the bound activity.
 */
public final class HeadManageMakeHeadClickListener implements View.OnClickListener {
    public final HeadManageAct activity;

    public HeadManageMakeHeadClickListener(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onMakeHeadClickInner(view);
    }
}
