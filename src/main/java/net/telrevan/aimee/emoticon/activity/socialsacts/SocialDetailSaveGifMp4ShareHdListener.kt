/*
 * Reports ComicSaveHelper results for the share-or-save action. Errors are logged and passed to
 * GifMp4ShareHdRunnable on the UI thread, and a success runs showShareSuccess there with the
 * isShare and isGif flags fixed at construction. showShareSuccess closes the dialog, stores the
 * file as filePathGif and adds it to the gallery. It then shares the file as an image when isGif
 * is set and as a video otherwise, or only shows a saved toast when isShare is false.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.text.TextUtils
import android.util.Log
import net.telrevan.aimee.R
import net.telrevan.aimee.acreategifs.ComicSaveHelper
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast

class SocialDetailSaveGifMp4ShareHdListener(val activity: SocialDetailAct, val isShare: Boolean, val isGif: Boolean) : ComicSaveHelper.ComicSaveHelperListerner {
    override fun onSaveErr(s: String) {
        activity.runOnUiThread(GifMp4ShareHdRunnable(s, activity))
        Log.d("sqc", s)
    }

    override fun onSaveSuc(filePath: String) {
        Log.d("sqc", "filepath $filePath")
        activity.runOnUiThread { showShareSuccess(activity, filePath, isShare, isGif) }
    }

    companion object {
         fun showShareSuccess(activity: SocialDetailAct, filePath: String, isShare: Boolean, isGif: Boolean) {
            UIUtil.getInstance().dismissDialog()
            activity.filePathGif = filePath
            ComicSaveHelper.addToGallery(filePath, activity)
            GoogleSubscriptionUtil.isSubscribed()
            if (isShare) {
                if (isGif) {
                    // filePathGif was just set to filePath, so the shared file is the one that was
                    // saved.
                    ShareManager.shareImage(activity, activity.filePathGif)
                } else {
                    ShareManager.shareVideo(activity, activity.filePathGif)
                }
            } else {
                SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm))
            }
        }

         fun showSaveError(s: String, activity: SocialDetailAct) {
            UIUtil.getInstance().dismissDialog()

            // Empty messages close the dialog without a toast.
            if (TextUtils.isEmpty(s)) {
                return
            }

            SystemBlackToast(activity, s)

        }
    }
}
