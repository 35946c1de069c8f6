package net.telrevan.aimee.aaheadmanage;

/**
 * Runnable that calls HeadManageAct.refreshHeadListAdapter on the activity given at construction.
 */
public final class HeadManageRunAction11 implements Runnable {
    public final HeadManageAct activity;

    public HeadManageRunAction11(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshHeadListAdapter();
    }
}
