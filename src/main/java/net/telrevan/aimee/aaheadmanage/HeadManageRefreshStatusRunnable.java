package net.telrevan.aimee.aaheadmanage;

/**
 * Runnable that calls HeadManageAct.refreshHeadStatusViews on the activity given at
 * construction.
 */
public final class HeadManageRefreshStatusRunnable implements Runnable {
    public final HeadManageAct activity;

    public HeadManageRefreshStatusRunnable(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshHeadStatusViews();
    }
}
