/*
 * Runnable carrying a path string and a ShareActivity3, both fixed at construction; run passes
 * them, path first, to ShareActivity3$onSaveGifMP4$2$1.afterSave.
 */
package net.telrevan.aimee.emoticon.activity;

public final class ShareActivity3Mp4Runnable implements Runnable {
    public final String path;
    public final ShareActivity3 activity;

    public ShareActivity3Mp4Runnable(String path, ShareActivity3 shareActivity3) {
        this.path = path;
        this.activity = shareActivity3;
    }

    @Override
    public final void run() {
        ShareActivity3$onSaveGifMP4$2$1.afterSave(this.path, this.activity);
    }
}
