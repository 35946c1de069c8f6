/*
 * Handles playback events of a full-screen video ad. Every event passes a short label to TToast.b.
 * Closing the ad also sets removeed and refreshes the watermark, as FullScreenAdCallback does on
 * dismissal.
 */
package net.telrevan.aimee.emoticon.activity

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import net.telrevan.headline.utils.TToast

class FullScreenVideoInteractionListener(
    private val activity: CartoonAnimationActivity
) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * Only closing changes removeed; completing or skipping the video alone does not.
     */
    override fun onAdClose() {
        TToast.b(activity, "FullVideoAd close")
        activity.removeed = true
        activity.refreshWaterMark(true)
    }

    override fun onAdShow() {
        TToast.b(activity, "FullVideoAd show")
    }

    override fun onAdVideoBarClick() {
        TToast.b(activity, "FullVideoAd bar click")
    }

    override fun onSkippedVideo() {
        TToast.b(activity, "FullVideoAd skipped")
    }

    override fun onVideoComplete() {
        TToast.b(activity, "FullVideoAd complete")
    }
}
