/*
 * Turns an inventory query result into SkuDetails for the requested skus. It marks each owned sku
 * as paid and updates SubscriptionUtil's purchase state. A null or failed result goes to onFail.
 * Otherwise onSkuDetailsLoaded is called once with the list and whether any sku is owned. util,
 * skus and listener must be set before the callback.
 */
package net.telrevan.aimee.pay.billing

import net.telrevan.aimee.pay.billing.util.SkuDetails
import net.telrevan.aimee.pay.billing.util.IabHelper
import net.telrevan.aimee.pay.billing.util.IabResult
import net.telrevan.aimee.pay.billing.util.Inventory
import net.telrevan.aimee.utils.Print

class GetSkuDetailsQueryListener : IabHelper.QueryInventoryFinishedListener {
    lateinit var util: SubscriptionUtil
    lateinit var skus: List<String>
    lateinit var listener: SubscriptionUtil.SkuDetailsGetListener
    override fun onQueryInventoryFinished(iabResult: IabResult?, inventory: Inventory?) {
        if (iabResult == null || inventory == null || !iabResult.isSuccess) {
            listener.onFail()
            return
        }

        Print.logInfo(util.getTag(), "onQueryInventoryFinished", "IabResult:" + iabResult.response + iabResult.message)
        val loadedDetails = ArrayList<SkuDetails>()
        var anyPayed = false
        for (sku in skus) {
            // Skus with no details in the inventory are skipped, so the list can be shorter than
            // skus, or empty.
            if (inventory.hasDetails(sku)) {
                val skuInfo = inventory.getSkuDetails(sku)
                Print.logInfo(util.getTag(), "onQueryInventoryFinished", "SKU:" + sku)
                loadedDetails.add(skuInfo)
                if (inventory.hasPurchase(sku)) {
                    anyPayed = true
                    Print.logInfo(util.getTag(), "onQueryInventoryFinished", "SKU:" + sku + "  is payed")
                    skuInfo.isPayed = true
                    // With several owned skus, the last match in skus order wins: skuForever
                    // followed by sku1MonthHigh ends at 1.
                    util.updatePurchaseState(skuInfo.sku)
                }
            }
        }


        listener.onSkuDetailsLoaded(loadedDetails, anyPayed)
    }

}
