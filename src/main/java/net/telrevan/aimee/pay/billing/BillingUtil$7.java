/*
 * Chains IabHelper setup into an inventory query for skus and reports the SkuDetails it finds. A
 * failed setup and a failed query both end in onFailure(null), so the caller cannot tell which
 * step failed.
 */
package net.telrevan.aimee.pay.billing;

import net.telrevan.aimee.pay.billing.util.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.telrevan.aimee.pay.billing.util.IabHelper;
import net.telrevan.aimee.pay.billing.util.IabResult;
import net.telrevan.aimee.pay.billing.util.Inventory;

class BillingUtil$7 implements IabHelper.OnIabSetupFinishedListener {
    BillingUtil.OnCallback callback;
    List skus;

    BillingUtil$7() {}

    @Override
    public void onIabSetupFinished(IabResult result) {
        if(!result.isSuccess()) {
            this.callback.onFailure(null);
        } else {
            // The query is restricted to the stored skus, and the first argument true asks it to
            // include sku details so they can be read below.
            BillingUtil.iabHelper.queryInventoryAsync(true, this.skus, new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    List<SkuDetails> skuDetailsList = new ArrayList<>();
                    if(result.isSuccess()) {
                        Iterator skuIterator = BillingUtil$7.this.skus.iterator();

                        // The result keeps the size and order of skus, holding null wherever
                        // inventory has no details, so callers can index it alongside skus.
                        while(skuIterator.hasNext()) {
                            String marketSkuId = (String)skuIterator.next();
                            SkuDetails skuDetails = null;
                            if(inventory.hasDetails(marketSkuId)) {
                                skuDetails = inventory.getSkuDetails(marketSkuId);
                            }

                            skuDetailsList.add(skuDetails);
                        }

                        BillingUtil$7.this.callback.onSkuDetails(skuDetailsList);
                    } else {
                        BillingUtil$7.this.callback.onFailure(null);
                    }

                }
            });
        }

    }
}
