/*
 * Adapts the OnRTListener callback to a static HeadManageFragment method, passing the fragment
 * stored at construction as its argument.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import com.raltanor.renders.listeners.OnRTListener;

/**
 * Render-thread callback that calls HeadManageFragment.clearCacheAndSync for the held fragment.
 */
public final class HeadManageClearCacheRenderListener implements OnRTListener {
    public final HeadManageFragment fragment;

    public HeadManageClearCacheRenderListener(HeadManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRenderThread() {
        // No thread switch happens here; the call runs on whichever thread invokes onRenderThread.
        HeadManageFragment.clearCacheAndSync(fragment);
    }
}
