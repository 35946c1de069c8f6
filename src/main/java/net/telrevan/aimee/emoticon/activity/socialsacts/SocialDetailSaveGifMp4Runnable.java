package net.telrevan.aimee.emoticon.activity.socialsacts;

/**
 * Deferred save-success step. The constructor takes the activity first and the id second, the
 * reverse of SocialDetailSaveGifMp4ErrorRunnable.
 */
public final class SocialDetailSaveGifMp4Runnable implements Runnable {
    public final SocialDetailAct activity;
    public final String id;

    public SocialDetailSaveGifMp4Runnable(SocialDetailAct socialDetailAct, String str) {
        this.activity = socialDetailAct;
        this.id = str;
    }

    @Override
    public final void run() {
        SocialDetailSaveGifMp4Listener.Companion.showSaveSuccess(this.activity, this.id);
    }
}
