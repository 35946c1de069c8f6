/*
 * Implements the render library's OnRTListener: each onRenderThread call runs
 * HeadManageFragment.jumpToDressingAsync with the fragment and the HeadInfoBean captured at
 * construction. The bean is fixed for each listener, so every head needs its own instance.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.local.HeadInfoBean;

public final class HeadManageHeadRenderListener implements OnRTListener {
    public final HeadManageFragment fragment;
    public final HeadInfoBean headInfo;

    public HeadManageHeadRenderListener(HeadManageFragment fragment, HeadInfoBean headInfo) {
        this.fragment = fragment;
        this.headInfo = headInfo;
    }

    @Override
    public final void onRenderThread() {
        HeadManageFragment.jumpToDressingAsync(fragment, headInfo);
    }
}
