/*
 * Bridges the renderer's OnRTListener to HeadSynActivity and keeps a single activity reference for
 * as long as the renderer holds this listener.
 */
package net.telrevan.aimee.aa_avator_sync;

import com.raltanor.renders.listeners.OnRTListener;

/**
 * Through onRenderThread, calls HeadSynActivity.runSynSuccessOnUi for the bound activity.
 */
public final class HeadSynRenderListener implements OnRTListener {
    public final HeadSynActivity activity;

    @Override
    public final void onRenderThread() {
        this.activity.runSynSuccessOnUi();
    }

    public HeadSynRenderListener(HeadSynActivity activity) {
        this.activity = activity;
    }
}
