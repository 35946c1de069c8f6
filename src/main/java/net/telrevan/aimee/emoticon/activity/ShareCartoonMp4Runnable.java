/*
 * Runnable fixing a path and a ShareCartoonActivity at construction; run hands both to
 * ShareCartoonActivity$onSaveGifMP4$2$1.afterSaveAlt, a different class from the one
 * ShareCartoonMp4AltRunnable calls.
 */
package net.telrevan.aimee.emoticon.activity;

public final class ShareCartoonMp4Runnable implements Runnable {
    public final String path;
    public final ShareCartoonActivity activity;

    public ShareCartoonMp4Runnable(String path, ShareCartoonActivity shareCartoonActivity) {
        this.path = path;
        this.activity = shareCartoonActivity;
    }

    @Override
    public final void run() {
        ShareCartoonActivity$onSaveGifMP4$2$1.afterSaveAlt(this.path, this.activity);
    }
}
