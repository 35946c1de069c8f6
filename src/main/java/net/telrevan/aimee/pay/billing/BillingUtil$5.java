/*
 * Setup-finished listener whose fields are assigned after the empty constructor. After logging the
 * result, a failed IabHelper setup calls onFailure(null). A successful setup goes on to
 * BillingUtil.checkOwnedAndPurchase with the stored activity, productId, marketSkuId and callback.
 */
package net.telrevan.aimee.pay.billing;

import android.app.Activity;

import com.raltanor.utils.Print;

import net.telrevan.aimee.pay.billing.util.IabHelper;
import net.telrevan.aimee.pay.billing.util.IabResult;

class BillingUtil$5 implements IabHelper.OnIabSetupFinishedListener {
    BillingUtil.OnCallback callback;
    Activity activity;
    String productId;
    String marketSkuId;

    BillingUtil$5() {}

    @Override
    public void onIabSetupFinished(IabResult result) {
        Print.i(BillingUtil.logTag, BillingUtil.logTag, "IabResult:" + result.getResponse() + result.getMessage());
        if(!result.isSuccess()) {
            this.callback.onFailure(null);
        } else {
            BillingUtil.checkOwnedAndPurchase(this.activity, this.productId, this.marketSkuId, this.callback);
        }

    }
}
