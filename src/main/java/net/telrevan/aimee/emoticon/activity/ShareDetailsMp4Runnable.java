/*
 * Runnable fixing a path and one ShareDetailsActivity at construction; run hands them, path first,
 * to ShareDetailsActivity$onSaveGifMP4$2$1.afterSave.
 */
package net.telrevan.aimee.emoticon.activity;

public final class ShareDetailsMp4Runnable implements Runnable {
    public final String path;
    public final ShareDetailsActivity activity;

    public ShareDetailsMp4Runnable(String path, ShareDetailsActivity shareDetailsActivity) {
        this.path = path;
        this.activity = shareDetailsActivity;
    }

    @Override
    public final void run() {
        ShareDetailsActivity$onSaveGifMP4$2$1.afterSave(this.path, this.activity);
    }
}
