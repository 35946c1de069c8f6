/*
 * Reacts to the outcome of a payment for CartoonAnimationActivity. A failure shows the error text
 * and closes the activity when hasUnlock is set. A success first stores true under payKey, so the
 * paid state is saved before doSaveHD starts the HD save.
 */
package net.telrevan.aimee.emoticon.activity

import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager

class CreateOrderPayListener(
    private val activity: CartoonAnimationActivity
) : SubscriptionActivity.PayToCompleteListener {

    override fun onFailPay(errStr: String) {
        SystemBlackToast(activity, errStr).show()
        if (activity.hasUnlock) {
            activity.finish()
        }
    }

    override fun onPayToComplete() {
        SharedPreferencesManager.getInstance().putBoolean(activity.payKey, true)
        activity.doSaveHD()
    }
}
