/*
 * Copies each banner ad load outcome into the given dialog's loaded flag: true after a successful
 * load and false after a failure. Nothing else is changed.
 */
package net.telrevan.aimee.emoticon.dialog

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class SSAdExitDialogLoadBannerListener(private val dialog: SSAdExitDialog) : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        dialog.loaded = false
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        dialog.loaded = true
    }
}
