/*
 * Both references are final and set by the constructor, so run hands onHeadInfoReady exactly the
 * head object it was given, on whichever thread executes it.
 */
package net.telrevan.aimee.aaheadmanage;

import com.raltanor.renders.local.HeadInfoBean;

/**
 * Runnable passing the head captured at construction to the activity's
 * HeadManageAct.onHeadInfoReady.
 */
public final class HeadManageHeadInfoReadyRunnable implements Runnable {
    public final HeadManageAct activity;
    public final HeadInfoBean headInfo;

    public HeadManageHeadInfoReadyRunnable(HeadManageAct activity, HeadInfoBean headInfo) {
        this.activity = activity;
        this.headInfo = headInfo;
    }

    @Override
    public final void run() {
        activity.onHeadInfoReady(headInfo);
    }
}
