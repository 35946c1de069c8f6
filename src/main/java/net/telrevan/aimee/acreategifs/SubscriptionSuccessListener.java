package net.telrevan.aimee.acreategifs;

import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;

/**
 * On subscription success it calls the held activity's onNoWatermarkPurchased; nothing else runs.
 */
public final class SubscriptionSuccessListener implements SubscriptionActivity.SubscriptionCallBack {
    public final GifCreateShareAct activity;

    public SubscriptionSuccessListener(GifCreateShareAct gifCreateShareAct) {
        this.activity = gifCreateShareAct;
    }

    @Override
    public final void SubscriptionSuccess() {
        this.activity.onNoWatermarkPurchased();
    }
}
