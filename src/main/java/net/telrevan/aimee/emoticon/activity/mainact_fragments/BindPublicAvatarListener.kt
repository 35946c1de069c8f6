/*
 * Finishes binding a public avatar to a head. Both outcomes close the loading dialog, and a
 * failure also shows the fragment's sync-failure message.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.aa_avator_sync.HeadSynManageListener
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import net.telrevan.common.loading.UIUtil

class BindPublicAvatarListener(val avatar:MyPublicAvatar,val fragment: HeadManageFragment) : HeadSynManageListener{
    override fun onFail() {
        fragment.showSynFail()
        UIUtil.getInstance().dismissDialog()
    }

    override fun onSuccess(headInfoBean: HeadInfoBean) {
        // This is set before freshMyHead, so the head already carries the avatar id when the view
        // is refreshed.
        headInfoBean.mAvatarId = avatar.avatarId
        fragment.freshMyHead()
        UIUtil.getInstance().dismissDialog()
    }
}
