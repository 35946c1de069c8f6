/*
 * Drives a one-time purchase for CartoonShareActivity through Google Play Billing. When the
 * billing connection finishes setting up, this listener queries the product details in paramsHd,
 * and the companion handler launches the purchase flow for the matching product. Setup errors, a
 * client that is not ready, a disconnect, a failed query and an empty result all end in showFail
 * on the activity. The activity's billingClient is read on every callback, so it must stay
 * non-null while this listener can still be called.
 */
package net.telrevan.aimee.emoticon.activity

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams

class CartoonShareBillingListener(
    private val outer: CartoonShareActivity,
    private val paramsHd: QueryProductDetailsParams
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {

        val responseCode = billingResult.responseCode
        // A response code of 0 is BillingResponseCode.OK; any other code goes straight to
        // showFail.
        if (0 == responseCode) {
            // isReady is checked again after a successful setup, so the query is only sent on a
            // connected client.
            if (outer.billingClient!!.isReady) {
                outer.billingClient!!.queryProductDetailsAsync(
                    paramsHd
                ) { productsResult, productDetailsList ->
                    handleBillingSetupFinished(outer, productsResult, productDetailsList)
                }
            } else {
                outer.showFail()
            }
        } else {
            // Handle failure
            outer.showFail()
        }
    }

    /**
     * A dropped connection counts as a failure; no reconnect is attempted here.
     */
    override fun onBillingServiceDisconnected() {
        outer.showFail()
    }

    companion object {
        fun handleBillingSetupFinished(
            outer: CartoonShareActivity,
            billingResult: BillingResult,
            mProductDetails: MutableList<ProductDetails>
        ) {
            val responseCode = billingResult.responseCode
            if (responseCode == 0) {

                // An OK code with an empty product list also fails, because there is nothing to
                // buy.
                if (mProductDetails.isEmpty()) {

                    outer.showFail()
                } else {
                    for (mProductDetail in mProductDetails) {
                        // Only the product with this exact ID starts a purchase; other returned
                        // products are skipped, and if none matches, nothing happens, not even
                        // showFail.
                        if (mProductDetail.productId == "28102018_hd_contentpurchase") {
                            //发起付款
                            val details = mProductDetail.oneTimePurchaseOfferDetails!!
                            // The value from zza() is passed on as the offer token that the
                            // billing flow needs for this product.
                            val token = details.zza()
                            val productDetailsParamsList = listOf(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                    .setProductDetails(mProductDetail)
                                    .setOfferToken(token)
                                    .build()
                            )


                            // launchBillingFlow needs the activity as its host; the purchase
                            // outcome is delivered to the client's purchase listener, not to this
                            // class.
                            val billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()
                            // Launch the billing flow

                            outer.billingClient!!.launchBillingFlow(
                                outer,
                                billingFlowParams
                            )


                        }
                    }

                }
            } else {

                outer.showFail()

            }
        }
    }
}
