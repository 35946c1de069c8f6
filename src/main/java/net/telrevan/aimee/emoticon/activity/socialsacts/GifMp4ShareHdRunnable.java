package net.telrevan.aimee.emoticon.activity.socialsacts;

/**
 * Deferred call into SocialDetailSaveGifMp4ShareHdListener.showSaveError, carrying the captured
 * path and activity until run.
 */
public final class GifMp4ShareHdRunnable implements Runnable {
    public final String filePath;
    public final SocialDetailAct activity;

    public GifMp4ShareHdRunnable(String filePath, SocialDetailAct activity) {
        this.filePath = filePath;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SocialDetailSaveGifMp4ShareHdListener.Companion.showSaveError(filePath, activity);
    }
}
