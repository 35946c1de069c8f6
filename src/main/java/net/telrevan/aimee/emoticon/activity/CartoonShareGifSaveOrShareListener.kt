/*
 * Waits for a GIF export to finish. On success it copies the saved and exported paths onto
 * CartoonShareActivity, then either shares the saved file or shows a save confirmation. Success
 * handling is moved to the UI thread before any toast or sharing.
 */
package net.telrevan.aimee.emoticon.activity

import net.telrevan.aimee.R
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveFormatUtil
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.common.view.SystemBlackToast

class CartoonShareGifSaveOrShareListener(
    private val activity: CartoonShareActivity,
    private val isShare: Boolean
) :SSEmoticonSaveFormatUtil.PlatformSaveListener{
    /**
     * A failed save is ignored, so the user sees no message here.
     */
    override fun saveFail() {

    }

    override fun saveSuccess() {
        activity.runOnUiThread { handleSaveSuccess(activity, isShare) }
    }

    companion object {
        @JvmStatic
        fun handleSaveSuccess(activity: CartoonShareActivity, isShare: Boolean) {
            // Both paths are taken from the activity's render bean when the save completes; only
            // the saved path, not the export path, is used for sharing below.
            activity.gifCartoonPath = activity.ssRenderUtilBean.getSavePath()
            activity.gifCartoonThumPath = activity.ssRenderUtilBean.getExportPath()
            if (isShare) {
                ShareManager.shareImage(
                    activity,
                    activity.gifCartoonPath
                )
            } else {
                SystemBlackToast(
                        activity,
                    activity.getString(R.string.content_saved_confirm)
                )
                // Non-subscribers get message 1 after 2 s and message 2 after 4 s; subscribers get
                // only message 2, after 2 s.
                if (!GoogleSubscriptionUtil.isSubscribed()) {

                    activity.zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                    activity.zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                } else {
                    activity.zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                }
            }
        }
    }
}
