package net.telrevan.aimee.aa_avator_sync;

import com.raltanor.renders.listeners.OnRTListener;

/**
 * Through onRenderThread, calls HeadSynActivity.dispatchRunSynSuccess for the bound activity.
 */
public final class HeadSynRenderListener implements OnRTListener {
    public final HeadSynActivity activity;

    @Override
    public final void onRenderThread() {
        HeadSynActivity.dispatchRunSynSuccess(this.activity);
    }

    public HeadSynRenderListener(HeadSynActivity activity) {
        this.activity = activity;
    }
}
