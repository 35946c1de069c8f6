/*
 * Defers a call to the showSaveError handler of SocialDetailSaveGifMp4ShareListener, holding the
 * file path and activity captured at construction until run executes it.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

public final class GifMp4ShareRunnable implements Runnable {
    public final String filePath;
    public final SocialDetailAct activity;

    public GifMp4ShareRunnable(String filePath, SocialDetailAct activity) {
        this.filePath = filePath;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SocialDetailSaveGifMp4ShareListener.Companion.showSaveError(filePath, activity);
    }
}
