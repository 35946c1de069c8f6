package net.telrevan.aimee.aaheadmanage;

/**
 * Runnable that calls HeadManageAct.onContactHeadSaved on the activity given at construction.
 */
public final class HeadManageRunAction6 implements Runnable {
    public final HeadManageAct activity;

    public HeadManageRunAction6(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HeadManageAct.onContactHeadSaved(activity);
    }
}
