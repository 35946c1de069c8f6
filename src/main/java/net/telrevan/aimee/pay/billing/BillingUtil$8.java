/*
 * Setup-finished listener whose four fields are assigned after the empty constructor. Once
 * IabHelper setup succeeds, it loads SkuDetails through BillingUtil.loadSkuDetails with the stored
 * context, subscription flag and skus. A failed setup calls onFailure(null).
 */
package net.telrevan.aimee.pay.billing;

import android.content.Context;

import com.raltanor.utils.Print;

import java.util.List;

import net.telrevan.aimee.pay.billing.util.IabHelper;
import net.telrevan.aimee.pay.billing.util.IabResult;

class BillingUtil$8 implements IabHelper.OnIabSetupFinishedListener {
    BillingUtil.OnCallback callback;
    Context context;
    boolean subscription;
    List skus;

    BillingUtil$8() {}

    @Override
    public void onIabSetupFinished(IabResult result) {
        Print.i(BillingUtil.logTag, BillingUtil.logTag, "IabResult:" + result.getResponse() + result.getMessage());
        if(!result.isSuccess()) {
            this.callback.onFailure(null);
        } else {
            BillingUtil.loadSkuDetails(this.context, this.subscription, this.skus, this.callback);
        }

    }
}
