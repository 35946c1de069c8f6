package net.telrevan.aimee.aaheadmanage;

/**
 * Runnable that calls HeadManageAct.onDownloadFailed on the activity given at construction.
 */
public final class HeadManageRunAction2 implements Runnable {
    public final HeadManageAct activity;

    public HeadManageRunAction2(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HeadManageAct.onDownloadFailed(activity);
    }
}
