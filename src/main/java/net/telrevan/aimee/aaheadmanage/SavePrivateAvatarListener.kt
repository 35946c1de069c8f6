/*
 * Handles the server result for a new private avatar. Success stores the avatar id on the head,
 * starts a share link from the response's shareId and iconPath with
 * SavePrivateAvatarShareListener, and reloads the private avatars. Failure only closes the dialog;
 * on success the dialog stays up until the share listener closes it.
 */
package net.telrevan.aimee.aaheadmanage

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import net.telrevan.common.loading.UIUtil

class SavePrivateAvatarListener(private val headInfo: HeadInfoBean, private val activity: HeadManageAct) : SSDataProvider.OnCreatePrivateAvatarListener {

    override fun onFail(types: ServerErrorTypes?) {
        UIUtil.getInstance().dismissDialog()
    }

    override fun onSuccess(result: PrivateAvatarResult?) {
        headInfo.mAvatarId = result!!.response!!.avatarId
        val title = activity.getString(R.string.dynamic_link_title)
        val sub = activity.getString(R.string.dynamic_link_sub)
        FireBaseShareLinkUtil.createShareLink(result.response!!.shareId, result.response!!.iconPath, title, sub, SavePrivateAvatarShareListener(headInfo, result))
        activity.loadPrivateAvatars()
    }
}
