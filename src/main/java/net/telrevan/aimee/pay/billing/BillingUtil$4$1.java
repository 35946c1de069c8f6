/*
 * Runs after an owned purchase of the queried sku has been consumed and restarts the buy through
 * BillingUtil.launchPurchase with the sku taken from details. The consume result is not checked,
 * so the new flow starts even if consumption failed.
 */
package net.telrevan.aimee.pay.billing;

import net.telrevan.aimee.pay.billing.util.SkuDetails;

import net.telrevan.aimee.pay.billing.util.IabHelper;
import net.telrevan.aimee.pay.billing.util.IabResult;
import net.telrevan.aimee.pay.billing.util.Purchase;

class BillingUtil$4$1 implements IabHelper.OnConsumeFinishedListener {
    final BillingUtil$4 outer;
    final SkuDetails details;

    BillingUtil$4$1(BillingUtil$4 outer, SkuDetails details) {
        this.outer = outer;
        this.details = details;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        BillingUtil.launchPurchase(this.outer.activity, this.outer.productId, this.details.getSku(), this.details, this.outer.callback);
    }
}
