/*
 * Finishes a GIF save for the cartoon share screen. It posts the confirmation toast and delayed
 * follow-up messages to the UI thread. When sharing, it also passes the saved path, the exported
 * path and the view info to shareViewInfoEmotion.
 */
package net.telrevan.aimee.emoticon.activity

import net.telrevan.aimee.R
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveFormatUtil
import net.telrevan.aimee.share.view.ViewInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.common.view.SystemBlackToast
import org.jcodec.common.StringUtils

class CartoonShareSaveGifListener(
    private val outer: CartoonShareActivity,
    private val isShare: Boolean,
    private val vi: ViewInfo?
): SSEmoticonSaveFormatUtil.PlatformSaveListener {
    override fun saveFail() {}

    override fun saveSuccess() {
        // Only the toast and message scheduling are posted to the UI thread; the path copies and
        // the share call below run at once on the thread that called saveSuccess. The toast shows
        // for both save and share.
        outer.runOnUiThread { handleSaveSuccess(outer) }
        outer.gifCartoonPath = outer.ssRenderUtilBean.getSavePath()
        outer.gifCartoonThumPath = outer.ssRenderUtilBean.getExportPath()
        // Sharing needs both paths non-empty and isShare true; for example, an empty export path
        // skips sharing even though the save was confirmed. When sharing, vi must be non-null.
        if (!StringUtils.isEmpty(outer.gifCartoonPath)
            && !StringUtils.isEmpty(outer.gifCartoonThumPath)
            && isShare
        ) {
            outer.shareViewInfoEmotion(
                outer.gifCartoonPath!!,
                outer.gifCartoonThumPath!!,
                vi!!
            )
        }
    }

    companion object {

        @JvmStatic
        fun handleSaveSuccess(outer: CartoonShareActivity){
            SystemBlackToast(
                    outer,
                outer.getString(R.string.content_saved_confirm)
            )
            // Non-subscribers get message 1 at 2 s and message 2 at 4 s; subscribers get only
            // message 2 at 2 s.
            if (!GoogleSubscriptionUtil.isSubscribed()) {

                outer.zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                outer.zazzleHandler.sendEmptyMessageDelayed(2, 4000)
            } else {
                outer.zazzleHandler.sendEmptyMessageDelayed(2, 2000)
            }
        }
    }
}
