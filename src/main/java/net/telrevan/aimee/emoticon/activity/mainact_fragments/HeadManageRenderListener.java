/*
 * Implements OnRTListener so that each onRenderThread call runs
 * HeadManageFragment.clearCacheAndFinish for the fragment captured at construction, and it holds
 * no other state.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import com.raltanor.renders.listeners.OnRTListener;

public final class HeadManageRenderListener implements OnRTListener {
    public final HeadManageFragment fragment;

    public HeadManageRenderListener(HeadManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRenderThread() {
        HeadManageFragment.clearCacheAndFinish(fragment);
    }
}
