/*
 * After a subscription succeeds, resumes the HD remix: video output when the item has an emotion,
 * jpg otherwise, with both flags false.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity

class SocialDetailSubscriptionCallBack(private val act: SocialDetailAct) : SubscriptionActivity.SubscriptionCallBack {
    override fun SubscriptionSuccess() {
        if (act.isHaveEmotion) {
            act.gotoGifCreateByRemixAfterBmOKHD("video", false, false)
        } else {
            act.gotoGifCreateByRemixAfterBmOKHD("jpg", false, false)
        }
    }
}
