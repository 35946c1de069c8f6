/*
 * Turns any view click into one instance call on the held activity, ignoring which view was
 * clicked.
 */
package net.telrevan.aimee.aaheadmanage;

import android.view.View;

/**
 * Forwards clicks to HeadManageAct.synMyPublicHead for the bound activity.
 */
public final class HeadManageSynPublicHeadClickListener implements View.OnClickListener {
    /**
     * Set once at construction and kept for the listener's lifetime.
     */
    public final HeadManageAct activity;

    public HeadManageSynPublicHeadClickListener(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.synMyPublicHead();
    }
}
