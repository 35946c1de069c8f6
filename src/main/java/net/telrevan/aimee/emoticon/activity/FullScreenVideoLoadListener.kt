/*
 * Receives the load results of a full-screen video ad for CartoonAnimationActivity. A load
 * attaches interaction and download listeners to the ad. The plain cached callback and the error
 * callback both hide the activity's progress indicator. The overload that carries the ad shows it
 * for the GAME_GIFT_BONUS scene.
 */
package net.telrevan.aimee.emoticon.activity

import android.view.View
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.telrevan.aimee.R
import net.telrevan.headline.utils.TToast

class FullScreenVideoLoadListener(
    private val activity: CartoonAnimationActivity
) : TTAdNative.FullScreenVideoAdListener {
    override fun onError(code: Int, message: String) {
        activity.findViewById<CircularProgressIndicator>(R.id.cartoon_theme_content_item_progressbar).visibility = View.GONE
        TToast.b(activity, message)
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        TToast.b(activity, "FullVideoAd loaded  广告类型：")

        // Each load builds fresh listener instances tied to the same activity, so close and
        // download events of the shown ad reach it.
        ad.setFullScreenVideoAdInteractionListener(FullScreenVideoInteractionListener(activity))
        ad.setDownloadListener(FullScreenVideoDownloadListener(activity))
    }

    override fun onFullScreenVideoCached() {
        activity.findViewById<CircularProgressIndicator>(R.id.cartoon_theme_content_item_progressbar).visibility = View.GONE
        TToast.b(activity, "FullVideoAd video cached")
    }

    // The ad is shown once its video has been cached.
    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
        // When ad is null, the elvis branch passes a message asking to load the ad first, and
        // nothing is shown.
        ad?.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
            ?: TToast.b(activity, "请先加载广告")
    }
}
