/*
 * Holds a SubscriptionUtil and a Purchase and, when run, passes both to
 * SubscriptionUtil$subscription$2.startPurchase, so the call can be deferred to whichever thread
 * runs it.
 */
package net.telrevan.aimee.pay.billing;

import net.telrevan.aimee.pay.billing.util.Purchase;

public final class SubscriptionPurchaseTask implements Runnable {
    public final SubscriptionUtil subscriptionUtil;

    public final Purchase purchase;

    public SubscriptionPurchaseTask(SubscriptionUtil subscriptionUtil, Purchase purchase) {
        this.subscriptionUtil = subscriptionUtil;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        SubscriptionUtil$subscription$2.startPurchase(this.subscriptionUtil, this.purchase);
    }
}
