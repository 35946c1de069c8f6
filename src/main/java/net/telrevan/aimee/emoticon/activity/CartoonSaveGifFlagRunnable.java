package net.telrevan.aimee.emoticon.activity;

/**
 * The flag is fixed at construction and passed unchanged to
 * CartoonShareGifSaveOrShareListener.handleSaveSuccess on every run.
 */
public final class CartoonSaveGifFlagRunnable implements Runnable {
    public final CartoonShareActivity activity;
    public final boolean flag;

    public CartoonSaveGifFlagRunnable(CartoonShareActivity cartoonShareActivity, boolean flag) {
        this.activity = cartoonShareActivity;
        this.flag = flag;
    }

    @Override
    public final void run() {
        CartoonShareGifSaveOrShareListener.handleSaveSuccess(this.activity, this.flag);
    }
}
