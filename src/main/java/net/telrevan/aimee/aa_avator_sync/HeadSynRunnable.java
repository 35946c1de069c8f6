package net.telrevan.aimee.aa_avator_sync;

/**
 * When run, calls HeadSynActivity.showComingSoonAndUnbind for the bound activity.
 */
public final class HeadSynRunnable implements Runnable {
    public final HeadSynActivity activity;

    @Override
    public final void run() {
        this.activity.showComingSoonAndUnbind();
    }

    public HeadSynRunnable(HeadSynActivity activity) {
        this.activity = activity;
    }
}
