package net.telrevan.aimee.emoticon.activity;

/**
 * Calls CartoonShareGifThenJpgShareListener.handleSaveSuccess for the held activity each time it
 * is run.
 */
public final class CartoonGifThenJpgShareRunnable implements Runnable {
    public final CartoonShareActivity activity;

    public CartoonGifThenJpgShareRunnable(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override
    public final void run() {
        CartoonShareGifThenJpgShareListener.handleSaveSuccess(this.activity);
    }
}
