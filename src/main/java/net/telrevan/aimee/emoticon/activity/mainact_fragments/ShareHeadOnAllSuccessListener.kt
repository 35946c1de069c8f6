/*
 * Handles the reply to creating a shareable avatar. On failure it reports a share error and closes
 * the loading dialog. On success it requests a share link built from the new avatar's id and icon
 * path, with the title and subtitle strings from resources.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.serverbeans.avatars.CreateAvatarResult
import net.telrevan.common.loading.UIUtil

/**
 * 创建分享用的Avatar
 */
class ShareHeadOnAllSuccessListener(val fragment: HeadManageFragment,
                                    val headInfoBean: HeadInfoBean) : SSDataProvider.OnCreateShareAvatarListener {
    override fun onFail(types: ServerErrorTypes?) {
        fragment.onShareError()
        UIUtil.getInstance().dismissDialog()
    }

    override fun onSuccess(result: CreateAvatarResult?) {
        val dynamicTitle = fragment.getString(net.telrevan.aimee.R.string.dynamic_link_title)
        val dynamicContent = fragment.getString(net.telrevan.aimee.R.string.dynamic_link_sub)
        // The dialog stays open on this path; ShareHeadOnSuccessFireBaseListener closes it
        // whichever way the link request ends. A null result or response throws at the !!
        // operators.
        FireBaseShareLinkUtil.createShareLink(result!!.response!!.id,
                result.response!!.iconPath, dynamicTitle, dynamicContent, ShareHeadOnSuccessFireBaseListener(headInfoBean, result, fragment))

    }
}
