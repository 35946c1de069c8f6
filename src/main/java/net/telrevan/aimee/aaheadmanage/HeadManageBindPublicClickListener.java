/*
 * Keeps its activity in a final field set by the constructor, so every click reaches that same
 * activity through onBindPublicClick2, along with the clicked view.
 */
package net.telrevan.aimee.aaheadmanage;

import android.view.View;

/**
 * Routes the click to HeadManageAct.onBindPublicClick2 for the bound activity.
 */
public final class HeadManageBindPublicClickListener implements View.OnClickListener {
    public final HeadManageAct activity;

    @Override
    public final void onClick(View view) {
        HeadManageAct.onBindPublicClick2(this.activity, view);
    }

    public HeadManageBindPublicClickListener(HeadManageAct activity) {
        this.activity = activity;
    }
}
