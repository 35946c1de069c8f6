/*
 * Logs ComicSaveHelper outcomes and moves them to the UI thread through the error and success
 * runnables. On success the dialog is closed, filePathGif is set, the file is added to the gallery
 * and a saved toast is shown, and then zazzleHandler messages are queued according to
 * subscription. On error the dialog closes and any non-empty message is toasted.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.text.TextUtils
import android.util.Log
import net.telrevan.aimee.R
import net.telrevan.aimee.acreategifs.ComicSaveHelper
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast

class SocialDetailSaveGifMp4Listener(val activity: SocialDetailAct) : ComicSaveHelper.ComicSaveHelperListerner {

    override fun onSaveErr(s: String) {
        activity.runOnUiThread(SocialDetailSaveGifMp4ErrorRunnable(s, activity))
        Log.d("sqc", s)
    }

    override fun onSaveSuc(filePath: String) {
        Log.d("sqc", "filepath $filePath")
        activity.runOnUiThread(SocialDetailSaveGifMp4Runnable(activity, filePath))
    }

    companion object {
         fun showSaveError(s: String, activity: SocialDetailAct) {
            UIUtil.getInstance().dismissDialog()

            // Empty text still dismisses the dialog but shows no toast.
            if (TextUtils.isEmpty(s)) {
                return
            }

            SystemBlackToast(activity, s)

        }

         fun showSaveSuccess(activity: SocialDetailAct, filePath: String) {
            UIUtil.getInstance().dismissDialog()

            activity.filePathGif = filePath
            ComicSaveHelper.addToGallery(filePath, activity)
            SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm))
            // Unsubscribed users get message 1 at 2000 ms and then message 2 at 4000 ms;
            // subscribed users get only message 2, at 2000 ms.
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                activity.zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                activity.zazzleHandler.sendEmptyMessageDelayed(2, 4000)
            } else {
                activity.zazzleHandler.sendEmptyMessageDelayed(2, 2000)
            }
        }
    }
}
