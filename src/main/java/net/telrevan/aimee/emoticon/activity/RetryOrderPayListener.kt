/*
 * Handles a payment result exactly as CreateOrderPayListener does. A failure shows the error and
 * finishes the activity when hasUnlock is set. A success stores true under payKey before calling
 * doSaveHD.
 */
package net.telrevan.aimee.emoticon.activity

import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager

class RetryOrderPayListener(
    private val activity: CartoonAnimationActivity
) : SubscriptionActivity.PayToCompleteListener {

    override fun onFailPay(errStr: String) {
        SystemBlackToast(activity, errStr).show()
        if (activity.hasUnlock) {
            activity.finish()
        }
    }

    override fun onPayToComplete() {
        SharedPreferencesManager.getInstance()
            .putBoolean(activity.payKey, true)
        activity.doSaveHD()
    }
}
