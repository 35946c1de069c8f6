/*
 * Handles the end of a subscription purchase flow. On failure it only notifies the listener. On
 * success it consumes the purchase on the UI thread, reports it to the server, records the
 * purchase state and notifies the listener. All four lateinit fields must be set before the
 * callback fires.
 */
package net.telrevan.aimee.pay.billing

import android.app.Activity
import net.telrevan.aimee.pay.billing.util.SkuDetails
import net.telrevan.aimee.pay.billing.util.IabHelper
import net.telrevan.aimee.pay.billing.util.IabResult
import net.telrevan.aimee.pay.billing.util.Purchase

class SubscriptionPurchaseListener : IabHelper.OnIabPurchaseFinishedListener {
    lateinit var listener: SubscriptionUtil.SubscriptionListener
    lateinit var sku: SkuDetails
    lateinit var activity: Activity
    lateinit var util: SubscriptionUtil
    override fun onIabPurchaseFinished(iabResult: IabResult?, info: Purchase?) {
        if (iabResult == null || !iabResult.isSuccess) {
            listener.onPurchaseFailed()
            return
        }
        // consumeAsync gets no listener and may run after the steps below, so its outcome is never
        // checked here.
        activity.runOnUiThread { util.iabHelper!!.consumeAsync(info, null) }
        util.backPurchaseToServer(info!!, sku)
        util.updatePurchaseState(sku.sku)
        listener.onPurchased(sku.sku, info)
    }
}
