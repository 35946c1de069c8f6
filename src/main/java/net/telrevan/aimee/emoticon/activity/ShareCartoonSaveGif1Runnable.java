package net.telrevan.aimee.emoticon.activity;

/**
 * Calls ShareCartoonActivity's saveGif1 afterSave for the held activity whenever it is run.
 */
public final class ShareCartoonSaveGif1Runnable implements Runnable {
    public final ShareCartoonActivity activity;

    public ShareCartoonSaveGif1Runnable(ShareCartoonActivity shareCartoonActivity) {
        this.activity = shareCartoonActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ShareCartoonActivity$saveGif1$1.afterSave(this.activity);
    }
}
