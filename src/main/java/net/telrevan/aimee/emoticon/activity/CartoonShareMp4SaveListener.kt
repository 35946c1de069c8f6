/*
 * Receives the result of saving the cartoon as a video and finishes the flow on the UI thread. An
 * error is handed to the activity through a CartoonShareSaveMp4Task runnable. A success closes the
 * loading dialog, adds the file to the gallery, and then either shares the video or confirms the
 * save and schedules follow-up messages.
 */
package net.telrevan.aimee.emoticon.activity

import android.text.TextUtils
import net.telrevan.aimee.R
import net.telrevan.aimee.acreategifs.ComicSaveHelper
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast

class CartoonShareMp4SaveListener(
    private val outer: CartoonShareActivity,
    private val isShare: Boolean
) : ComicSaveHelper.ComicSaveHelperListerner {
    override fun onSaveErr(errMsg: String) {
        outer.runOnUiThread(CartoonShareSaveMp4Task(errMsg, outer))
    }

    override fun onSaveSuc(filePath: String) {
        outer.runOnUiThread { handleSaveSuc(filePath, outer, isShare) }
    }

    companion object {
        @JvmStatic
        fun handleSaveErr(error: String, outer: CartoonShareActivity) {
            // The dialog is closed before the empty-message check, so a failure without text still
            // clears the loading state.
            UIUtil.getInstance().dismissDialog()

            if (TextUtils.isEmpty(error)) {
                return
            }
            SystemBlackToast(
                    outer,
                error
            )
        }

        @JvmStatic
        fun handleSaveSuc(filePath: String, outer: CartoonShareActivity, isShare: Boolean) {
            UIUtil.getInstance().dismissDialog()
            // The gallery entry is added whether the video is being shared or only saved.
            ComicSaveHelper.addToGallery(filePath, outer)
            // The activity keeps this path in videoCartoonPath, replacing any earlier one.
            outer.videoCartoonPath = filePath
            if (isShare) {
                ShareManager.shareVideo(outer, filePath)
            } else {
                SystemBlackToast(
                        outer,
                    outer.getString(R.string.content_saved_confirm)
                )
                // Same timing as the GIF path: non-subscribers get message 1 at 2 s and message 2
                // at 4 s; subscribers get only message 2 at 2 s.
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
