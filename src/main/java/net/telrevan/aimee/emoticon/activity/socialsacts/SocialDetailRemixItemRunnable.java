package net.telrevan.aimee.emoticon.activity.socialsacts;

import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;

/**
 * Holds one SocialItemDetail and the activity so the work can be posted and later run through
 * runRemixItemDetailTask. The constructor takes the item first, then the activity.
 */
public final class SocialDetailRemixItemRunnable implements Runnable {
    public final SocialDetailAct activity;
    public final SocialItemDetail item;

    public SocialDetailRemixItemRunnable(SocialItemDetail socialItemDetail, SocialDetailAct socialDetailAct) {
        this.item = socialItemDetail;
        this.activity = socialDetailAct;
    }

    @Override
    public final void run() {
        SocialDetailAct.runRemixItemDetailTask(this.item, this.activity);
    }
}
