/*
 * Handles the result of creating the user's private avatar. On success it stores the new avatar id
 * in the shared head, starts a share link for the avatar and reloads the fragment's private avatar
 * list. On failure it only closes the loading dialog.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import net.telrevan.common.loading.UIUtil

/**
 * 保存个人avatar
 */
class SaveUserPrivateAvatarOnAllSuccessListener(val headInfoBean: Ref.ObjectRef<HeadInfoBean>,
                                                val fragment: HeadManageFragment) : SSDataProvider.OnCreatePrivateAvatarListener {
    override fun onFail(types: ServerErrorTypes?) {
        UIUtil.getInstance().dismissDialog()
    }

    override fun onSuccess(result: PrivateAvatarResult?) {
        // The !! operators make a null result or response throw here, before any link is requested
        // or the list reloaded.
        headInfoBean.element.mAvatarId = result!!.response!!.avatarId
        val dynamicTitle = fragment.getString(net.telrevan.aimee.R.string.dynamic_link_title)
        val dynamicContent = fragment.getString(net.telrevan.aimee.R.string.dynamic_link_sub)
        // The link reply goes to SaveUserPrivateShareListener with this head and result; the list
        // reload below is called without waiting for that reply.
        FireBaseShareLinkUtil.createShareLink(result.response!!.shareId,
                result.response!!.iconPath, dynamicTitle, dynamicContent, SaveUserPrivateShareListener(headInfoBean, result))
        fragment.getUserPrivateAvatarsList()
    }
}
