/*
 * Runnable carrying a path string and a ShareActivity3, both fixed at construction; run passes
 * them to ShareActivity3$onSaveGifMP4$2$1.afterSaveAlt rather than to afterSave.
 */
package net.telrevan.aimee.emoticon.activity;

public final class ShareActivity3Mp4AltRunnable implements Runnable {
    public final String path;
    public final ShareActivity3 activity;

    public ShareActivity3Mp4AltRunnable(String path, ShareActivity3 shareActivity3) {
        this.path = path;
        this.activity = shareActivity3;
    }

    @Override
    public final void run() {
        ShareActivity3$onSaveGifMP4$2$1.afterSaveAlt(this.path, this.activity);
    }
}
