/*
 * Takes ComicSaveHelper results for the save-then-maybe-share action. Errors are logged and sent
 * to GifMp4ShareRunnable on the UI thread, and a success runs showShareSuccess there with the
 * constructor's isShare and isGif. showShareSuccess closes the dialog, records the file as
 * filePathGif and adds it to the gallery. When isShare is set, it sends the file to ShareManager
 * as an image for isGif or as a video otherwise; without isShare it only confirms the save with a
 * toast.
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

class SocialDetailSaveGifMp4ShareListener(val activity: SocialDetailAct, val isShare: Boolean, val isGif: Boolean) : ComicSaveHelper.ComicSaveHelperListerner {
    override fun onSaveErr(s: String) {
        activity.runOnUiThread(GifMp4ShareRunnable(s, activity))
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
                    // This reads filePathGif, which was assigned filePath a few lines above, so
                    // both refer to the saved file.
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

            // A blank message still closes the dialog but shows no toast.
            if (TextUtils.isEmpty(s)) {
                return
            }

            SystemBlackToast(activity, s)

        }
    }
}
