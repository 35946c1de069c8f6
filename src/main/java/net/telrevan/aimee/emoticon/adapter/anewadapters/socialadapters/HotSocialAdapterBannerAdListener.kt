/*
 * Serves as the ad listener of every HotSocialAdapter banner and takes no action when a load
 * succeeds or fails.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

internal class HotSocialAdapterBannerAdListener : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
    }
}
