/*
 * Runnable holding one CartoonShareActivity; each time it runs, it hands that activity to the
 * static CartoonShareActivity.onRun.
 */
package net.telrevan.aimee.emoticon.activity;

public final class CartoonShareRunnable implements Runnable {
    public final CartoonShareActivity activity;

    public CartoonShareRunnable(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override
    public final void run() {
        CartoonShareActivity.onRun(this.activity);
    }
}
