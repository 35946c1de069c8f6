/*
 * Render-library listener holding an activity and an edited head, both fixed at construction. When
 * its onRenderThread callback fires, it hands that head to the activity's onHeadEditResult.
 */
package net.telrevan.aimee.aaheadmanage;

import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.local.HeadInfoBean;

public final class HeadManageHeadEditResultRenderListener implements OnRTListener {
    public final HeadManageAct activity;
    public final HeadInfoBean headInfo;

    public HeadManageHeadEditResultRenderListener(HeadManageAct activity, HeadInfoBean headInfo) {
        this.activity = activity;
        this.headInfo = headInfo;
    }

    @Override
    public final void onRenderThread() {
        activity.onHeadEditResult(headInfo);
    }
}
