/*
 * Holds the billing state shared by the purchase and inventory listeners: an optional IabHelper, a
 * purchase-state code and the server report of finished purchases. Instance.getUtil creates one
 * instance lazily and then reuses it. After a successful purchase, listeners call
 * backPurchaseToServer and then updatePurchaseState. The host must pass activity results to
 * handleActivityResult so the helper receives purchase results.
 */
package net.telrevan.aimee.pay.billing

import android.content.Intent
import net.telrevan.aimee.pay.billing.util.SkuDetails
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.aanewrequest.SSConstants
import net.telrevan.aimee.aanewrequest.SSRequestClient
import net.telrevan.aimee.anewrequests.serverbeans.NoResultBean
import net.telrevan.aimee.pay.billing.util.IabHelper
import net.telrevan.aimee.pay.billing.util.Purchase
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.config.SharedPreferencesManager

/**
 * 订阅的工具类
 * 负责查询sku详情， 当前sku购买状态
 * 订阅
 */
class SubscriptionUtil {


    /**
     * Has no members; the three InitListener classes implement it only as a type.
     */
    interface InitListener

    interface SubscriptionListener {
        /**
         * 成功订阅
         */
        fun onPurchased(sku: String, purchase: Purchase)

        /**
         * 订阅失败
         */
        fun onPurchaseFailed()
    }

    interface SkuDetailsGetListener {
        /**
         * hasPurchased is true when at least one sku in the list is owned.
         */
        fun onSkuDetailsLoaded(skuDetails: ArrayList<SkuDetails>, hasPurchased: Boolean)
        fun onFail()
    }


    private val publicKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY"
    /**
     * Starts at -2; updatePurchaseState only ever sets it to 1 or 2.
     */
    private var purchaseState = -2
    /**
     * handleActivityResult skips the call while this is null.
     */
    internal var iabHelper: IabHelper? = null
    private val requestCode = 10_011
    private val tag = SubscriptionUtil::class.java.simpleName


    object Instance {
        val sku1MonthHigh = "subscription_1month_high_21062019"
        val sku1YearHigh = "subscription_1year_high_21062019"

        val skuForever = "mojipop_subscription_forever"

        /**
         * updatePurchaseState does not match these two skus, so owning them leaves purchaseState
         * unchanged.
         */
        val sku1Month = "subscription_1month_11122017"
        val sku1Year = "subscription_1year_19usd_23122017"


        /**
         * Created on the first getUtil call and returned on every later call.
         */
        private var util: SubscriptionUtil? = null
        fun getUtil(): SubscriptionUtil {
            if (null == util) {
                util = SubscriptionUtil()
            }
            return util!!
        }

    }


    /**
     * Saves the order id locally. It then sends the user token, sku, price in micros, currency,
     * order id, raw purchase JSON and signature to the server. Both request callbacks are empty,
     * so a failed report goes unnoticed and the caller goes on at once.
     */
    internal fun backPurchaseToServer(purchase: Purchase, skuDetails: SkuDetails) {
        SharedPreferencesManager.getInstance().putString("subscription_order_id", purchase.orderId)
        val dict = HashMap<String, String>()
        dict.put("token", UserInfoManager.instance().userToken)
        dict.put("productId", skuDetails.sku)
        dict.put("productType", "Membership")
        dict.put("googlePlayOrderId", purchase.orderId)
        dict.put("googlePlaySku", skuDetails.sku)
        dict.put("paidAmountMicros", skuDetails.priceMicros)
        dict.put("currencyUnit", skuDetails.currency)
        dict.put("purchaseData", purchase.originalJson)
        dict.put("dataSignature", purchase.signature)

        SSRequestClient.newBuilder()
                .configure(SSConstants.GooglePlayPayback)
                .addParasMap(dict)
                .listener(object : BaseReqListener<NoResultBean>() {
                    override fun onFail(error: ServerErrorTypes) {

                    }

                    override fun onSuccess(`object`: NoResultBean) {

                    }

                }).build()
                .startRequest()
    }

    // 1: subscribed (monthly or yearly), 2: bought forever
    internal fun updatePurchaseState(sku: String) {

        // For example, sku1YearHigh gives 1, skuForever gives 2, and sku1Year keeps the previous
        // value.
        if ((Instance.sku1MonthHigh == sku) || (Instance.sku1YearHigh == sku)) {
            purchaseState = 1

        } else if (Instance.skuForever == sku) {
            purchaseState = 2

        }
    }

    fun getTag(): String {
        return tag
    }

    /**
     * Passes every result to the helper, which uses requestCode to decide whether the result
     * belongs to its purchase flow.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        iabHelper?.handleActivityResult(requestCode, resultCode, data)
    }

}
