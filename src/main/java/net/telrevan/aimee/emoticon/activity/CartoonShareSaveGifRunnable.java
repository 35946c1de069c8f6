/*
 * Runnable bound to one CartoonShareActivity whose run passes it to
 * CartoonShareSaveGifListener.handleSaveSuccess, a static method on another class rather than the
 * activity.
 */
package net.telrevan.aimee.emoticon.activity;

public final class CartoonShareSaveGifRunnable implements Runnable {
    public final CartoonShareActivity activity;

    public CartoonShareSaveGifRunnable(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override
    public final void run() {
        CartoonShareSaveGifListener.handleSaveSuccess(this.activity);
    }
}
