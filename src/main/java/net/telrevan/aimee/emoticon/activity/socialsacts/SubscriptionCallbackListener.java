/*
 * Implements the SubscriptionActivity callback so that a successful subscription is reported to
 * SocialDetailAct.onSubscriptionSuccess for the activity captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;

public final class SubscriptionCallbackListener implements SubscriptionActivity.SubscriptionCallBack {
    public final SocialDetailAct activity;

    public SubscriptionCallbackListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void SubscriptionSuccess() {
        SocialDetailAct.onSubscriptionSuccess(activity);
    }
}
