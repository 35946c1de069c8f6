/*
 * Handles the result of a video save started for sharing, mirroring the save listener. An error
 * goes through a CartoonShareSaveGifTask runnable on the UI thread. A success closes the loading
 * dialog, registers the file with the gallery, stores its path, and then shares it or confirms the
 * save.
 */
package net.telrevan.aimee.emoticon.activity

import android.text.TextUtils
import net.telrevan.aimee.R
import net.telrevan.aimee.acreategifs.ComicSaveHelper
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast

class CartoonShareMp4ShareListener(
    private val outer: CartoonShareActivity,
    private val isShare: Boolean
) : ComicSaveHelper.ComicSaveHelperListerner {

    override fun onSaveErr(errMsg: String) {
        outer.runOnUiThread(CartoonShareSaveGifTask(errMsg, outer))
    }

    override fun onSaveSuc(filePath: String) {
        outer.runOnUiThread { handleSaveSuc(filePath, outer, isShare) }
    }

    companion object {
        @JvmStatic
        fun handleSaveErr(error: String, outer: CartoonShareActivity) {
            UIUtil.getInstance().dismissDialog()
            // An empty message returns right after the dialog closes, so no blank toast appears.
            if (TextUtils.isEmpty(error)) {
                return
            }
            SystemBlackToast(outer, error)
        }

        @JvmStatic
        fun handleSaveSuc(filePath: String, outer: CartoonShareActivity, isShare: Boolean) {
            UIUtil.getInstance().dismissDialog()
            // The file is added to the gallery before sharing, on both the share and save
            // branches.
            ComicSaveHelper.addToGallery(filePath, outer)
            outer.videoCartoonPath = filePath
            if (isShare) {
                ShareManager.shareVideo(outer, filePath)
            } else {
                SystemBlackToast(outer, outer.getString(R.string.content_saved_confirm))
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
}
