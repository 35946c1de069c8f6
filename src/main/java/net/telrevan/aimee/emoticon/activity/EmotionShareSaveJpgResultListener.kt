/*
 * Finishes a JPG save started either for sharing or for saving, as chosen by isShare. Success
 * clears isSaving on the UI thread, then either opens the system share chooser for the saved file
 * or shows a confirmation toast and schedules handler messages. Failure only clears isSaving.
 */
package net.telrevan.aimee.emoticon.activity

import android.content.Intent
import android.text.TextUtils
import java.io.File
import net.telrevan.aimee.R
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveFormatUtil
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.view.SystemBlackToast

class EmotionShareSaveJpgResultListener(
    private val activity: EmotionShareActivity,
    private val isShare: Boolean
) : SSEmoticonSaveFormatUtil.PlatformSaveListener {

    override fun saveSuccess() {
        activity.runOnUiThread {
            activity.isSaving = false
            runJpgSaveResult(isShare, activity)
        }
    }

    override fun saveFail() {
        activity.isSaving = false
    }

    companion object {
        fun runJpgSaveResult(isShare: Boolean, activity: EmotionShareActivity) {
            if (isShare) {
                // TextUtils.isEmpty is true for null as well as empty, so with no save path the
                // share branch does nothing, not even a toast.
                if (!TextUtils.isEmpty(activity.ssRenderUtilBean.getSavePath())) {
                    val file =  File(activity.ssRenderUtilBean.getSavePath())
                    val shareIntent =
                        Intent(Intent.ACTION_SEND)
                    shareIntent.setType("image/*")
                    shareIntent.putExtra(
                        Intent.EXTRA_STREAM,
                        Util.getFileUriWithGrant(activity, shareIntent, file)
                    )
                    shareIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                    // The chooser title comes from the select_app_to_share string; the user,
                    // through the chooser, picks the receiving app.
                    activity.startActivity(
                        Intent.createChooser(
                            shareIntent,
                            activity.getString(R.string.select_app_to_share)
                        )
                    )
                }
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
