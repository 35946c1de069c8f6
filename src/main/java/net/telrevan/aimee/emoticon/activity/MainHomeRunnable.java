/*
 * Runnable bound to one MainHomeActivity; each run calls the static MainHomeActivity.onRun with
 * it.
 */
package net.telrevan.aimee.emoticon.activity;

public final class MainHomeRunnable implements Runnable {
    public final MainHomeActivity activity;

    public MainHomeRunnable(MainHomeActivity mainHomeActivity) {
        this.activity = mainHomeActivity;
    }

    @Override
    public final void run() {
        MainHomeActivity.onRun(this.activity);
    }
}
