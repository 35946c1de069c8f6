/*
 * Holds one SocialItemDetail and the activity so the work can be posted and run later through
 * SocialDetailAct.runItemDetailTask; the constructor takes the item first, then the activity.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;

public final class SocialDetailItemRunnable implements Runnable {
    public final SocialDetailAct activity;
    public final SocialItemDetail item;

    public SocialDetailItemRunnable(SocialItemDetail socialItemDetail, SocialDetailAct socialDetailAct) {
        this.item = socialItemDetail;
        this.activity = socialDetailAct;
    }

    @Override
    public final void run() {
        SocialDetailAct.runItemDetailTask(this.item, this.activity);
    }
}
