/*
 * Reacts to a finished share by counting it in shared preferences, then scheduling delayed
 * messages on the activity's handler according to subscription state. The count is updated on the
 * calling thread, while the handler messages are posted from the UI thread.
 */
package net.telrevan.aimee.emoticon.activity

import com.raltanor.utils.Print
import net.telrevan.aimee.share.bean.SharePlatforms
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.common.activity.BaseActivity
import net.telrevan.config.SharedPreferencesManager

class EmotionSharePreformListener(private val activity: EmotionShareActivity) :
    ShareManager.OnShareManagerListener() {

    override fun success(platform: SharePlatforms) {
        Print.i(BaseActivity.TAG, BaseActivity.TAG, "shareEmoticon success")
        // The stored count defaults to 0 when the key is absent, so the first success writes 1 and
        // the next writes 2.
        val shareTimes = SharedPreferencesManager.getInstance()
            .getInt("sharetimessss", 0) + 1

        SharedPreferencesManager.getInstance()
            .putInt("sharetimessss", shareTimes)
        activity.runOnUiThread { scheduleZazzleMessages(activity) }
    }

    companion object {
        private fun scheduleZazzleMessages(activity: EmotionShareActivity) {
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
