/*
 * Continues the HD save on CartoonShareActivity once a subscription succeeds, by calling
 * doSaveHDDetail on it.
 */
package net.telrevan.aimee.emoticon.activity

import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity

class CartoonShareSubscriptionCallback(private val activity: CartoonShareActivity) : SubscriptionActivity.SubscriptionCallBack {

    override fun SubscriptionSuccess() {
        activity.doSaveHDDetail()
    }

}
