/*
 * Runnable fixing a path and a ShareCartoonActivity at construction; run hands both to
 * ShareCartoonActivity$onSaveGifMP4$4$1.afterSave, a different class from the one
 * ShareCartoonMp4Runnable calls.
 */
package net.telrevan.aimee.emoticon.activity;

public final class ShareCartoonMp4AltRunnable implements Runnable {
    public final String path;
    public final ShareCartoonActivity activity;

    public ShareCartoonMp4AltRunnable(String path, ShareCartoonActivity shareCartoonActivity) {
        this.path = path;
        this.activity = shareCartoonActivity;
    }

    @Override
    public final void run() {
        ShareCartoonActivity$onSaveGifMP4$4$1.afterSave(this.path, this.activity);
    }
}
