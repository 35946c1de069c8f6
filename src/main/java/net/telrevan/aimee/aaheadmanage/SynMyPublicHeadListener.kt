/*
 * Handles the server result for publishing a head as the user's public avatar. Both paths first
 * call hideLoadingStatic. Success stores the avatar id on the head, starts a share link through
 * SynMyPublicHeadShareListener, refreshes the adapter and shows the public-avatar notice with
 * true. Failure dismisses the dialog and shows the notice with false. On success the share
 * listener is left to dismiss the dialog.
 */
package net.telrevan.aimee.aaheadmanage

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import net.telrevan.common.loading.UIUtil

class SynMyPublicHeadListener(private val activity: HeadManageAct, private val headInfo: HeadInfoBean) : SSDataProvider.OnCreatePublicShareAvatarListener {

    override fun onFail(types: ServerErrorTypes?) {
        activity.hideLoadingStatic()
        UIUtil.getInstance().dismissDialog()
        activity.showPublicAvatarNoticeStatic(false)
    }

    override fun onSuccess(result: PublicAvatarResult?) {
        activity.hideLoadingStatic()
        headInfo.mAvatarId = result!!.response!!.avatarId
        val title = activity.getString(R.string.dynamic_link_title)
        val sub = activity.getString(R.string.dynamic_link_sub)
        FireBaseShareLinkUtil.createShareLink(result.response!!.shareId, result.response!!.iconPath, title, sub, SynMyPublicHeadShareListener(headInfo, result))
        activity.refreshHeadListAdapter()
        activity.showPublicAvatarNoticeStatic(true)
    }
}
