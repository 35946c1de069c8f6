package net.telrevan.aimee.emoticon.activity;

/**
 * Calls saveGif2's afterSave for the held activity each time it is run.
 */
public final class CartoonSaveGif2Runnable implements Runnable {
    public final CartoonShareActivity activity;

    public CartoonSaveGif2Runnable(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CartoonShareSaveGif2Listener.handleSaveSuccess(this.activity);
    }
}
