package net.telrevan.aimee.aaheadmanage;

/**
 * Runnable that calls notifyAddFailed on the activity given at construction.
 */
public final class HeadManageRunAction3 implements Runnable {
    public final HeadManageAct activity;

    public HeadManageRunAction3(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.notifyAddFailed();
    }
}
