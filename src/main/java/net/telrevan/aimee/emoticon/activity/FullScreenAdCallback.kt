/*
 * After a full-screen ad is dismissed, sets removeed on the activity and calls
 * refreshWaterMark(true); the show and failure events do nothing.
 */
package net.telrevan.aimee.emoticon.activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FullScreenAdCallback(
    private val activity: CartoonAnimationActivity
) : FullScreenContentCallback() {

    override fun onAdShowedFullScreenContent() {
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
    }

    override fun onAdDismissedFullScreenContent() {
        activity.removeed = true
        activity.refreshWaterMark(true)
    }

}
