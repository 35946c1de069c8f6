/*
 * Completes a JPG save and decides what follows. If JPG was itself the chosen platform, the UI
 * thread logs a save event, dismisses the activity, shows a confirmation toast and schedules
 * handler messages. Otherwise a share event is logged and the saved file goes to preformShare, and
 * a false result dismisses the activity. Failure clears isSaving and dismisses.
 */
package net.telrevan.aimee.emoticon.activity

import net.telrevan.aimee.R
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveFormatUtil
import net.telrevan.aimee.share.bean.SharePlatforms
import net.telrevan.aimee.share.util.ShareSupportType
import net.telrevan.aimee.share.view.ViewInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes

class EmotionShareSaveJpgListener(
    private val platforms: SharePlatforms,
    private val activity: EmotionShareActivity, private val viewInfo: ViewInfo,
    private val formatType: ShareSupportType.FormatType
) : SSEmoticonSaveFormatUtil.PlatformSaveListener {

    override fun saveSuccess() {
        // Compared by identity; only SharePlatforms.JPG takes the save-only path.
        if (platforms === SharePlatforms.JPG) {
            activity.runOnUiThread { runJpgSaveSuccess(activity) }
        } else {
            FBEvent.logEvent(
                FBEventTypes.Home_Emoticon_Share,
                platforms.displayName,
                activity.emoticonItemBean!!.resourceCode
            )
            // This branch runs on whichever thread delivered saveSuccess; emoticonItemBean must be
            // non-null here or the !! throws.
            if (!activity.preformShare(
                    viewInfo, activity.ssRenderUtilBean.getSavePath(),
                    activity.getString(R.string.app_name), formatType
                )
            ) {
                activity.dismiss()
            }
        }
        // In the JPG case this runs right after posting, so isSaving can be false before
        // runJpgSaveSuccess executes.
        activity.isSaving = false
    }

    override fun saveFail() {
        activity.isSaving = false
        activity.dismiss()
    }

    companion object {
        fun runJpgSaveSuccess(activity: EmotionShareActivity) {
            FBEvent.logEvent(
                FBEventTypes.Home_Emoticon_Save,
                activity.emoticonItemBean!!.resourceCode,
                "jpg"
            )
            activity.dismiss()
            SystemBlackToast(
                activity,
                activity.getString(R.string.content_saved_confirm)
            )
            // Non-subscribers get message 1 after 2000 ms and message 2 after 4000 ms; subscribers
            // get only message 2, after 2000 ms.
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
