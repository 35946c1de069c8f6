/*
 * Prefixes an id with "comichd_", so "12" becomes "comichd_12".
 */
package net.telrevan.aimee.pay.billing

object SubScriptionInfoUtil {

    fun comicResId(resId: String): String {
        return "comichd_$resId"
    }

}
