/*
 * Checks an inventory query result for the stored sku and routes it to the QueryPurchasedListener.
 * An owned Purchase goes to onPurchase; anything else ends in fail().
 */
package net.telrevan.aimee.pay.billing;

import net.telrevan.aimee.pay.billing.util.IabHelper;
import net.telrevan.aimee.pay.billing.util.IabResult;
import net.telrevan.aimee.pay.billing.util.Inventory;
import net.telrevan.aimee.pay.billing.util.Purchase;

class BillingUtil$11 implements IabHelper.QueryInventoryFinishedListener {
    BillingUtil.QueryPurchasedListener callback;
    String sku;

    BillingUtil$11() {}

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // Every other case falls through to fail(): a null or unsuccessful result, a sku with no
        // purchase in the inventory, or a null Purchase returned for it.
        if(result != null && result.isSuccess()) {
            if(inventory.hasPurchase(this.sku)) {
                Purchase skudetails1 = inventory.getPurchase(this.sku);
                if(skudetails1 != null) {
                    this.callback.onPurchase(skudetails1);
                    return;
                }
            }
        }

        this.callback.fail();
    }
}
