package net.telrevan.aimee.aaheadmanage;

import android.view.View;

/**
 * Forwards clicks, with the view, to HeadManageAct.onAddHeadClick for the bound activity.
 */
public final class HeadManageClickAction16 implements View.OnClickListener {
    public final HeadManageAct activity;

    public HeadManageClickAction16(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HeadManageAct.onAddHeadClick(activity, view);
    }
}
