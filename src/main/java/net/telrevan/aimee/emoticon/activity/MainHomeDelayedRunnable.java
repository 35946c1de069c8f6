package net.telrevan.aimee.emoticon.activity;

/**
 * Holds no state, so one shared INSTANCE serves every post.
 */
public final class MainHomeDelayedRunnable implements Runnable {
    public static final MainHomeDelayedRunnable INSTANCE = new MainHomeDelayedRunnable();

    private MainHomeDelayedRunnable() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainHomeActivity.onDelayedRun();
    }
}
