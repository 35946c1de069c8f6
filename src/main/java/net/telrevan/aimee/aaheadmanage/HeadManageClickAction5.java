package net.telrevan.aimee.aaheadmanage;

import android.view.View;

/**
 * Forwards clicks, with the view, to HeadManageAct.onPublicShareClick for the bound activity.
 */
public final class HeadManageClickAction5 implements View.OnClickListener {
    public final HeadManageAct activity;

    public HeadManageClickAction5(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HeadManageAct.onPublicShareClick(activity, view);
    }
}
