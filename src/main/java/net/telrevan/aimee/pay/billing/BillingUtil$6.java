/*
 * Turns an inventory query result into a SkuDetails list for callback. The list matches skus
 * one-to-one and in order, with null wherever the inventory has no details. For example, skus [a,
 * b] with details only for b gives [null, detailsB]. A failed query calls onFailure(null) instead.
 */
package net.telrevan.aimee.pay.billing;

import net.telrevan.aimee.pay.billing.util.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.telrevan.aimee.pay.billing.util.IabHelper;
import net.telrevan.aimee.pay.billing.util.IabResult;
import net.telrevan.aimee.pay.billing.util.Inventory;

class BillingUtil$6 implements IabHelper.QueryInventoryFinishedListener {
    BillingUtil.OnCallback callback;
    List skus;

    BillingUtil$6() {}

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        if(result.isSuccess()) {
            Iterator skuIterator = this.skus.iterator();

            while(skuIterator.hasNext()) {
                String marketSkuId = (String)skuIterator.next();
                SkuDetails skuDetails = null;
                if(inventory.hasDetails(marketSkuId)) {
                    skuDetails = inventory.getSkuDetails(marketSkuId);
                }

                skuDetailsList.add(skuDetails);
            }

            this.callback.onSkuDetails(skuDetailsList);
        } else {
            this.callback.onFailure(null);
        }

    }
}
