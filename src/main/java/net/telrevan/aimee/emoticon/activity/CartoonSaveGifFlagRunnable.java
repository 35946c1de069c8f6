package net.telrevan.aimee.emoticon.activity;

/**
 * The flag is fixed at construction and passed unchanged to saveGif1's afterSave on every run.
 */
public final class CartoonSaveGifFlagRunnable implements Runnable {
    public final CartoonShareActivity activity;
    public final boolean flag;

    public CartoonSaveGifFlagRunnable(CartoonShareActivity cartoonShareActivity, boolean flag) {
        this.activity = cartoonShareActivity;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CartoonShareSaveGif1Listener.handleSaveSuccess(this.activity, this.flag);
    }
}
