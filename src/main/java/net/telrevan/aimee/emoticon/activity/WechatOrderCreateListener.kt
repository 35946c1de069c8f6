/*
 * Handles the reply to a WeChat order request. A failure shows the error and finishes the activity
 * when hasUnlock is set. A received order is handed to WXPayUtils.j together with a new
 * CreateOrderPayListener.
 */
package net.telrevan.aimee.emoticon.activity

import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.wxpay.WechatOrder
import net.telrevan.aimee.wxapi.WXPayUtils
import net.telrevan.common.view.SystemBlackToast

class WechatOrderCreateListener(
    private val activity: CartoonAnimationActivity
) : RequestManage.CreateWechatOrderListener {

    override fun onFail(errStr: String) {
        SystemBlackToast(activity, errStr).show()
        if (activity.hasUnlock) {
            activity.finish()
        }
    }

    override fun onGetWechatOrder(wechatOrder: WechatOrder) {
        // The new listener is stored on activity.listener first, so the activity holds the same
        // instance that is passed to the payment call.
        activity.listener = CreateOrderPayListener(activity)
        WXPayUtils.j(activity, wechatOrder, activity.listener)
    }
}
