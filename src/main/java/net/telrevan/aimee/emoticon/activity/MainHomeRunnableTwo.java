/*
 * Runnable bound to one MainHomeActivity; each run calls the static MainHomeActivity.onRunTwo with
 * that activity.
 */
package net.telrevan.aimee.emoticon.activity;

public final class MainHomeRunnableTwo implements Runnable {
    public final MainHomeActivity activity;

    public MainHomeRunnableTwo(MainHomeActivity mainHomeActivity) {
        this.activity = mainHomeActivity;
    }

    @Override
    public final void run() {
        MainHomeActivity.onRunTwo(this.activity);
    }
}
