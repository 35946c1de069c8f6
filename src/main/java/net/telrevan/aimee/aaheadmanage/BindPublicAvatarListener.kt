/*
 * Handles the result of a head sync for a public avatar. On success the head gets the avatar's id
 * and the list adapter is refreshed; on failure the activity is notified. The loading dialog is
 * dismissed either way.
 */
package net.telrevan.aimee.aaheadmanage

import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.aa_avator_sync.HeadSynManageListener
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import net.telrevan.common.loading.UIUtil

class BindPublicAvatarListener(private val avatar: MyPublicAvatar, private val activity: HeadManageAct) : HeadSynManageListener {
    override fun onFail() {
        activity.notifyAddFailed()
        UIUtil.getInstance().dismissDialog()
    }

    override fun onSuccess(headInfoBean: HeadInfoBean) {
        headInfoBean.mAvatarId = avatar.avatarId
        activity.refreshHeadListAdapter()
        UIUtil.getInstance().dismissDialog()
    }
}
