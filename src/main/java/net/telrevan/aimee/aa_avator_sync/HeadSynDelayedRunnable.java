package net.telrevan.aimee.aa_avator_sync;

/**
 * When run, calls HeadSynActivity.dispatchSynSuccess for the bound activity.
 */
public final class HeadSynDelayedRunnable implements Runnable {
    public final HeadSynActivity activity;

    @Override
    public final void run() {
        HeadSynActivity.dispatchSynSuccess(this.activity);
    }

    public HeadSynDelayedRunnable(HeadSynActivity activity) {
        this.activity = activity;
    }
}
