package net.telrevan.aimee.aaheadmanage;

/**
 * Runnable that calls HeadManageAct.refreshHeadStatusViews on the activity given at
 * construction.
 */
public final class HeadManageRunAction4 implements Runnable {
    public final HeadManageAct activity;

    public HeadManageRunAction4(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshHeadStatusViews();
    }
}
