/*
 * Deferred save-success step; the constructor takes the activity first and the id second, and run
 * passes them in that order to SocialDetailSaveGifMp4HdListener.Companion.showSaveSuccess.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

public final class SocialDetailSaveGifMp4HdRunnable implements Runnable {
    public final SocialDetailAct activity;
    public final String id;

    public SocialDetailSaveGifMp4HdRunnable(SocialDetailAct socialDetailAct, String str) {
        this.activity = socialDetailAct;
        this.id = str;
    }

    @Override
    public final void run() {
        SocialDetailSaveGifMp4HdListener.Companion.showSaveSuccess(this.activity, this.id);
    }
}
