package net.telrevan.aimee.aa_avator_sync;

/**
 * When run, calls HeadSynActivity.onSynSuccess for the bound activity.
 */
public final class HeadSynDelayedRunnable implements Runnable {
    public final HeadSynActivity activity;

    @Override
    public final void run() {
        this.activity.onSynSuccess();
    }

    public HeadSynDelayedRunnable(HeadSynActivity activity) {
        this.activity = activity;
    }
}
