/*
 * Declares a class implementing SubscriptionUtil's empty InitListener interface.
 */
package net.telrevan.aimee.pay.billing

class GetSkuDetailsInitListener : SubscriptionUtil.InitListener
