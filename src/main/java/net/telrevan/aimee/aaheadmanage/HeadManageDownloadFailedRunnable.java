/*
 * Deferred task that, whenever it is run, calls the static HeadManageAct.onDownloadFailed with the
 * activity captured at construction.
 */
package net.telrevan.aimee.aaheadmanage;

public final class HeadManageDownloadFailedRunnable implements Runnable {
    public final HeadManageAct activity;

    public HeadManageDownloadFailedRunnable(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HeadManageAct.onDownloadFailed(activity);
    }
}
