/*
 * Finishes a GIF save started either for sharing or for saving, as chosen by isShare at
 * construction. Success posts to the UI thread, clears isSaving there and then either shares the
 * image through ShareManager or shows a confirmation toast and schedules handler messages. Failure
 * only clears isSaving, with no toast or dismissal.
 */
package net.telrevan.aimee.emoticon.activity

import net.telrevan.aimee.R
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveFormatUtil
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.common.view.SystemBlackToast

class EmotionShareSaveGifResultListener(
    private val activity: EmotionShareActivity,
    private val isShare: Boolean
) : SSEmoticonSaveFormatUtil.PlatformSaveListener {

    override fun saveSuccess() {
        activity.runOnUiThread {
            activity.isSaving = false
            runGifSaveResult(isShare, activity)
        }
    }

    override fun saveFail() {
        activity.isSaving = false
    }

    companion object {
        fun runGifSaveResult(isShare: Boolean, activity: EmotionShareActivity) {
            if (isShare) {
                ShareManager.shareImage(activity, activity.ssRenderUtilBean.getSavePath())
            } else {
                SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm))
                // Non-subscribers get message 1 after 2000 ms and message 2 after 4000 ms;
                // subscribers get only message 2, after 2000 ms.
                if (!GoogleSubscriptionUtil.isSubscribed()) {
                    activity.zazzleHandler.sendEmptyMessageDelayed(
                        1, 2000
                    )
                    activity.zazzleHandler.sendEmptyMessageDelayed(
                        2, 4000
                    )
                } else {
                    activity.zazzleHandler.sendEmptyMessageDelayed(
                        2, 2000
                    )
                }

            }
        }
    }
}
