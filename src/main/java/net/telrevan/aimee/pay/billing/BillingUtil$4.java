/*
 * Decides the next step after the inventory query made by BillingUtil.checkOwnedAndPurchase. With
 * no SkuDetails found it fails. With an existing Purchase it consumes that first and then
 * relaunches the purchase through BillingUtil$4$1. Otherwise it launches the purchase flow
 * directly.
 */
package net.telrevan.aimee.pay.billing;

import android.app.Activity;

import net.telrevan.aimee.pay.billing.util.SkuDetails;
import com.raltanor.utils.Print;

import java.util.Iterator;
import java.util.List;

import net.telrevan.aimee.pay.billing.util.IabHelper;
import net.telrevan.aimee.pay.billing.util.IabResult;
import net.telrevan.aimee.pay.billing.util.Inventory;
import net.telrevan.aimee.pay.billing.util.Purchase;

class BillingUtil$4 implements IabHelper.QueryInventoryFinishedListener {
    final Activity activity;
    final BillingUtil.OnCallback callback;
    final String productId;
    final List skus;

    BillingUtil$4(List skus, BillingUtil.OnCallback callback, Activity activity, String productId) {
        this.skus = skus;
        this.callback = callback;
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Print.i(BillingUtil.logTag, BillingUtil.logTag, "IabResult:" + result.getResponse() + result.getMessage());
        SkuDetails skuDetails = null;
        Purchase purchase = null;
        if(result.isSuccess()) {
            // If several skus matched, the last one in list order would win for both skuDetails
            // and purchase; checkOwnedAndPurchase passes a single-entry list, so only that sku is
            // seen.
            Iterator skuIterator = this.skus.iterator();

            while(skuIterator.hasNext()) {
                String marketSkuId = (String)skuIterator.next();
                if(inventory.hasDetails(marketSkuId)) {
                    skuDetails = inventory.getSkuDetails(marketSkuId);
                }

                if(inventory.hasPurchase(marketSkuId)) {
                    purchase = inventory.getPurchase(marketSkuId);
                }
            }
        }

        // A failed query also leaves skuDetails null and lands here, and onFailure receives that
        // null.
        if(skuDetails == null) {
            this.callback.onFailure(skuDetails);
        } else if(purchase != null) {
            BillingUtil.iabHelper.consumeAsync(purchase, new BillingUtil$4$1(this, skuDetails));
        } else {
            BillingUtil.launchPurchase(this.activity, this.productId, skuDetails.getSku(), skuDetails, this.callback);
        }

    }
}
