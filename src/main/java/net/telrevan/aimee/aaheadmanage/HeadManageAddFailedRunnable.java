package net.telrevan.aimee.aaheadmanage;

/**
 * Runnable that calls notifyAddFailed on the activity given at construction.
 */
public final class HeadManageAddFailedRunnable implements Runnable {
    public final HeadManageAct activity;

    public HeadManageAddFailedRunnable(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.notifyAddFailed();
    }
}
