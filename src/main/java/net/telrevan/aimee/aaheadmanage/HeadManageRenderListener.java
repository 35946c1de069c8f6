/*
 * Renderer callback that, when onRenderThread fires, passes the bound HeadManageAct to the static
 * HeadManageAct.onSyncClickRefresh.
 */
package net.telrevan.aimee.aaheadmanage;

import com.raltanor.renders.listeners.OnRTListener;

public final class HeadManageRenderListener implements OnRTListener {
    public final HeadManageAct activity;

    @Override
    public final void onRenderThread() {
        HeadManageAct.onSyncClickRefresh(this.activity);
    }

    public HeadManageRenderListener(HeadManageAct activity) {
        this.activity = activity;
    }
}
