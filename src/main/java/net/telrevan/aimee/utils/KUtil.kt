/*
 * Picks the background drawable for an item by whether it is public and whether it is an emoticon;
 * every branch returns R.drawable.public_bg.
 */
package net.telrevan.aimee.utils

import net.telrevan.aimee.R

object KUtil {

    fun getPublicBackgroundRes(isPublic: Boolean, isEmoticon: Boolean): Int {
        return if (isPublic) {
            if (isEmoticon) {
                R.drawable.public_bg
            } else {
                R.drawable.public_bg
            }
        } else {
            if (isEmoticon) {
                R.drawable.public_bg
            } else {
                R.drawable.public_bg
            }
        }
    }
}
