/*
 * Declares two no-argument callbacks, for purchase ready and purchase unavailable.
 */
package net.telrevan.aimee.emoticon.fragment

/**
 * Payment请求回调接口
 */
interface InitPaymentCallback {
    fun onPurchaseReady()

    fun onPurchaseUnavailable()
}
