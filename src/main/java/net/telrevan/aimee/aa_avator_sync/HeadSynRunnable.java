package net.telrevan.aimee.aa_avator_sync;

/**
 * When run, calls HeadSynActivity.dispatchComingSoon for the bound activity.
 */
public final class HeadSynRunnable implements Runnable {
    public final HeadSynActivity activity;

    @Override
    public final void run() {
        HeadSynActivity.dispatchComingSoon(this.activity);
    }

    public HeadSynRunnable(HeadSynActivity activity) {
        this.activity = activity;
    }
}
