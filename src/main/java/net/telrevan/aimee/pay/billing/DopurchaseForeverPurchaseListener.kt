/*
 * Handles the end of a purchase flow: on success it reports the purchase to the server, records
 * the purchase state and notifies the listener, otherwise it reports failure. Unlike
 * SubscriptionPurchaseListener, it does not consume the purchase.
 */
package net.telrevan.aimee.pay.billing

import net.telrevan.aimee.pay.billing.util.SkuDetails
import net.telrevan.aimee.pay.billing.util.IabHelper
import net.telrevan.aimee.pay.billing.util.IabResult
import net.telrevan.aimee.pay.billing.util.Purchase

class DopurchaseForeverPurchaseListener : IabHelper.OnIabPurchaseFinishedListener {
    lateinit var util: SubscriptionUtil
    lateinit var sku: SkuDetails
    lateinit var listener: SubscriptionUtil.SubscriptionListener
    override fun onIabPurchaseFinished(iabResult: IabResult?, info: Purchase?) {
        if (iabResult != null && iabResult.isSuccess) {
            util.backPurchaseToServer(info!!, sku)
            // Only skuForever or a high monthly or yearly sku changes the state; any other sku
            // leaves it as it was.
            util.updatePurchaseState(sku.sku)
            listener.onPurchased(sku.sku, info)
        } else {
            listener.onPurchaseFailed()
        }
    }

}
