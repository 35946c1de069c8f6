package net.telrevan.aimee.emoticon.activity.socialsacts;

import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;

/**
 * Holds one SocialItemDetail and the activity so the work can be posted and later run through
 * runSecondItemDetailTask. The constructor takes the item first, then the activity.
 */
public final class SocialDetailItemSecondRunnable implements Runnable {
    public final SocialDetailAct activity;
    public final SocialItemDetail item;

    public SocialDetailItemSecondRunnable(SocialItemDetail socialItemDetail, SocialDetailAct socialDetailAct) {
        this.item = socialItemDetail;
        this.activity = socialDetailAct;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SocialDetailAct.runSecondItemDetailTask(this.item, this.activity);
    }
}
