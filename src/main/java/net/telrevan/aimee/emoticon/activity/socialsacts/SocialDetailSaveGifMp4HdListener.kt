/*
 * Receives save results from ComicSaveHelper, logs them and hands them to the UI thread through
 * the error and success runnables. showSaveSuccess closes the dialog, records the file as
 * filePathGif, adds it to the gallery, shows a saved toast and queues zazzleHandler messages.
 * showSaveError closes the dialog and shows the message when it is not empty.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.text.TextUtils
import android.util.Log
import net.telrevan.aimee.R
import net.telrevan.aimee.acreategifs.ComicSaveHelper
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast

class SocialDetailSaveGifMp4HdListener(val activity: SocialDetailAct) : ComicSaveHelper.ComicSaveHelperListerner {
    override fun onSaveErr(s: String) {
        activity.runOnUiThread(SocialDetailSaveGifMp4HdErrorRunnable(s, activity))
        Log.d("sqc", s)
    }

    override fun onSaveSuc(filePath: String) {
        Log.d("sqc", "filepath $filePath")
        activity.runOnUiThread(SocialDetailSaveGifMp4HdRunnable(activity, filePath))
    }

    companion object {
         fun showSaveSuccess(activity: SocialDetailAct, filePath: String) {
            UIUtil.getInstance().dismissDialog()
            activity.filePathGif = filePath
            ComicSaveHelper.addToGallery(filePath, activity)
            SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm))
            // Non-subscribers get message 1 after 2000 ms and message 2 after 4000 ms; subscribers
            // get only message 2, after 2000 ms.
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                activity.zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                activity.zazzleHandler.sendEmptyMessageDelayed(2, 4000)
            } else {
                activity.zazzleHandler.sendEmptyMessageDelayed(2, 2000)
            }
        }

         fun showSaveError(s: String, activity: SocialDetailAct) {
            UIUtil.getInstance().dismissDialog()

            // The dialog is closed even for an empty message; only the toast is skipped.
            if (TextUtils.isEmpty(s)) {
                return
            }

            SystemBlackToast(activity, s)

        }
    }
}
