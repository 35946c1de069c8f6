/*
 * Runnable fixing one ShareDetailsActivity and a path at construction; run hands them, activity
 * first, to ShareDetailsActivity$onSaveGifMP4$4$1.afterSave, whose argument order differs from the
 * one ShareDetailsMp4Runnable calls.
 */
package net.telrevan.aimee.emoticon.activity;

public final class ShareDetailsMp4AltRunnable implements Runnable {
    public final ShareDetailsActivity activity;
    public final String path;

    public ShareDetailsMp4AltRunnable(ShareDetailsActivity shareDetailsActivity, String path) {
        this.activity = shareDetailsActivity;
        this.path = path;
    }

    @Override
    public final void run() {
        ShareDetailsActivity$onSaveGifMP4$4$1.afterSave(this.activity, this.path);
    }
}
