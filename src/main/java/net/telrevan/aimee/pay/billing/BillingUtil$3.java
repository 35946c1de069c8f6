/*
 * Listener for the one-time purchase flow started by BillingUtil.launchPurchase. On success it
 * posts BillingUtil$3$1 to the UI thread, which consumes the purchase and then records it as
 * "Caricature". On failure it calls onFailure(null).
 */
package net.telrevan.aimee.pay.billing;

import android.app.Activity;

import net.telrevan.aimee.pay.billing.util.SkuDetails;

import net.telrevan.aimee.pay.billing.util.IabHelper;
import net.telrevan.aimee.pay.billing.util.IabResult;
import net.telrevan.aimee.pay.billing.util.Purchase;

class BillingUtil$3 implements IabHelper.OnIabPurchaseFinishedListener {
    final Activity activity;
    final BillingUtil.OnCallback callback;
    final SkuDetails details;
    final String productId;

    BillingUtil$3(Activity activity, BillingUtil.OnCallback callback, String productId, SkuDetails details) {
        this.activity = activity;
        this.callback = callback;
        this.productId = productId;
        this.details = details;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        if(result.isSuccess()) {
            // The Purchase travels inside the runnable; the constructor fields stay reachable
            // through its outer reference for the later recording step.
            this.activity.runOnUiThread(new BillingUtil$3$1(this, purchase));
        } else {
            this.callback.onFailure(null);
        }

    }
}
