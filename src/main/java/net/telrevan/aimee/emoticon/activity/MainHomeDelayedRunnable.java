package net.telrevan.aimee.emoticon.activity;

/**
 * Holds no state, so one shared INSTANCE serves every post.
 */
public final class MainHomeDelayedRunnable implements Runnable {
    public static final MainHomeDelayedRunnable INSTANCE = new MainHomeDelayedRunnable();

    private MainHomeDelayedRunnable() {
    }

    @Override
    public final void run() {
        // The post at the start of MainHomeActivity.add2WA runs an empty block too.
    }
}
