/*
 * Subscription callback tied to one CartoonShareActivity. When SubscriptionSuccess is reported, it
 * calls CartoonShareActivity.onRemoveWaterMarkDone with that activity; no other subscription
 * outcome is handled here.
 */
package net.telrevan.aimee.emoticon.activity;

import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;

public final class CartoonShareSubscriptionCallback implements SubscriptionActivity.SubscriptionCallBack {
   public final CartoonShareActivity activity;

   public CartoonShareSubscriptionCallback(CartoonShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void SubscriptionSuccess() {
      CartoonShareActivity.onRemoveWaterMarkDone(this.activity);
   }
}
