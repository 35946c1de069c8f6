/*
 * Deferred task that, whenever it is run, calls the static HeadManageAct.onContactHeadSaved with
 * the activity captured at construction.
 */
package net.telrevan.aimee.aaheadmanage;

public final class HeadManageContactHeadSavedRunnable implements Runnable {
    public final HeadManageAct activity;

    public HeadManageContactHeadSavedRunnable(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HeadManageAct.onContactHeadSaved(activity);
    }
}
