package net.telrevan.aimee.emoticon.activity;

/**
 * Calls ShareCartoonActivity's saveGifAndConfirm afterSave for the held activity whenever it is
 * run.
 */
public final class ShareCartoonSaveGifConfirmRunnable implements Runnable {
    public final ShareCartoonActivity activity;

    public ShareCartoonSaveGifConfirmRunnable(ShareCartoonActivity shareCartoonActivity) {
        this.activity = shareCartoonActivity;
    }

    @Override
    public final void run() {
        ShareCartoonActivity$saveGifAndConfirm$1.afterSave(this.activity);
    }
}
