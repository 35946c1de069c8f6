/*
 * Deferred save-error step holding an id string and the activity; when run it calls
 * SocialDetailSaveGifMp4HdListener.Companion.showSaveError with the id first, then the activity.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

public final class SocialDetailSaveGifMp4HdErrorRunnable implements Runnable {
    public final SocialDetailAct activity;
    public final String id;

    public SocialDetailSaveGifMp4HdErrorRunnable(String str, SocialDetailAct socialDetailAct) {
        this.id = str;
        this.activity = socialDetailAct;
    }

    @Override
    public final void run() {
        SocialDetailSaveGifMp4HdListener.Companion.showSaveError(this.id, this.activity);
    }
}
