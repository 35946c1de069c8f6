package net.telrevan.aimee.aaheadmanage;

/**
 * Runnable that calls HeadManageAct.refreshHeadListAdapter on the activity given at construction.
 */
public final class HeadManageRefreshListRunnable implements Runnable {
    public final HeadManageAct activity;

    public HeadManageRefreshListRunnable(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshHeadListAdapter();
    }
}
