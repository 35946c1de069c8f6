/*
 * Ends the loading state after a public avatar's head sync. On success the head is tagged with the
 * avatar's id before the list adapter is refreshed, and a debug line is logged under the
 * activity's log tag.
 */
package net.telrevan.aimee.aaheadmanage

import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print
import net.telrevan.aimee.aa_avator_sync.HeadSynManageListener
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar

class CheckMyPublicHeadListener(private val activity: HeadManageAct, private val avatar: MyPublicAvatar) : HeadSynManageListener {

    override fun onFail() {
        activity.setLoadingVisible(false)
    }

    override fun onSuccess(headInfoBean: HeadInfoBean) {
        activity.setLoadingVisible(false)
        headInfoBean.mAvatarId = avatar.avatarId
        activity.refreshHeadListAdapter()
        Print.d(activity.logTag, "onSuccess", "download public avatar successful,fresh my public head ui")
    }
}
