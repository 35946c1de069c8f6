/*
 * Handles the result of fetching the user's public avatar head. On success it tags the head with
 * the avatar id, refreshes the fragment's own head and logs. Neither outcome closes a loading
 * dialog.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print
import net.telrevan.aimee.aa_avator_sync.HeadSynManageListener
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar

/**
 * isGettingMyPublicAvatar is cleared on both outcomes, so a later check is not blocked.
 */
class CheckMyPublicHeadListener(val fragment: HeadManageFragment,val avatar:MyPublicAvatar) : HeadSynManageListener {

    override fun onFail() {
        fragment.isGettingMyPublicAvatar = false
    }

    override fun onSuccess(headInfoBean: HeadInfoBean) {
        fragment.isGettingMyPublicAvatar = false
        // The id is assigned before freshMyHead, so the refresh sees the head with its avatar id.
        headInfoBean.mAvatarId = avatar.avatarId
        fragment.freshMyHead()
        Print.d(fragment.TAG, "onSuccess", "download public avatar successful,fresh my public head ui")
    }
}
