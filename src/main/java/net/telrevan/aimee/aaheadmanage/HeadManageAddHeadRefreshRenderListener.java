/*
 * Render-library listener whose onRenderThread callback forwards to the static
 * HeadManageAct.onAddHeadRefresh, using the activity captured when the listener was built.
 */
package net.telrevan.aimee.aaheadmanage;

import com.raltanor.renders.listeners.OnRTListener;

public final class HeadManageAddHeadRefreshRenderListener implements OnRTListener {
    public final HeadManageAct activity;

    public HeadManageAddHeadRefreshRenderListener(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onRenderThread() {
        HeadManageAct.onAddHeadRefresh(activity);
    }
}
