/*
 * Runs once a purchase has been consumed and records it with productType "Caricature". It reads
 * activity, productId, details and callback from the BillingUtil$3 reached through parent.outer,
 * whatever the consume result was.
 */
package net.telrevan.aimee.pay.billing;

import net.telrevan.aimee.pay.billing.util.IabHelper;
import net.telrevan.aimee.pay.billing.util.IabResult;
import net.telrevan.aimee.pay.billing.util.Purchase;

class BillingUtil$3$1$1 implements IabHelper.OnConsumeFinishedListener {
    final BillingUtil$3$1 parent;

    BillingUtil$3$1$1(BillingUtil$3$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        BillingUtil.recordPurchase(this.parent.outer.activity, this.parent.outer.productId, "Caricature", purchase, this.parent.outer.details, this.parent.outer.callback);
    }
}
