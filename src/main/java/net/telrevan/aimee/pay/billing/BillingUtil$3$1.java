/*
 * Posted to the UI thread; when run, it starts consuming the purchase and hands the outcome to
 * BillingUtil$3$1$1, which records it.
 */
package net.telrevan.aimee.pay.billing;

import net.telrevan.aimee.pay.billing.util.Purchase;

class BillingUtil$3$1 implements Runnable {
    final BillingUtil$3 outer;
    final Purchase purchase;

    BillingUtil$3$1(BillingUtil$3 outer, Purchase purchase) {
        this.outer = outer;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        BillingUtil.iabHelper.consumeAsync(this.purchase, new BillingUtil$3$1$1(this));
    }
}
