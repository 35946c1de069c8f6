/*
 * Handles the answer to creating a public share avatar. Both outcomes stop the loading animation
 * and report the result through showMPublicResult. A failure also closes the dialog.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import net.telrevan.common.loading.UIUtil

class SynMyPublicHeadCallback(val fragment: HeadManageFragment,val headInfoBean: Ref.ObjectRef<HeadInfoBean>) : SSDataProvider.OnCreatePublicShareAvatarListener {
    override fun onFail(types: ServerErrorTypes?) {
        fragment.stopLoadingAnimation()
        UIUtil.getInstance().dismissDialog()
        fragment.showMPublicResult(false)
    }

    override fun onSuccess(result: PublicAvatarResult?) {
        fragment.stopLoadingAnimation()
        // The result and its response must be non-null. The same response supplies the avatar id,
        // share id and icon path.
        headInfoBean.element.mAvatarId = result!!.response!!.avatarId
        val dynamicLinkTitle = fragment.getString(R.string.dynamic_link_title)
        val dynamicLinkSub = fragment.getString(R.string.dynamic_link_sub)
        // This method does not close the dialog or set shortLinkUrl and deeplinkID. The share
        // listener does both when the link call ends.
        FireBaseShareLinkUtil.createShareLink(result!!.response!!.shareId, result!!.response!!.iconPath, dynamicLinkTitle, dynamicLinkSub, SynMyPublicHeadShareListener(headInfoBean,result))
        fragment.freshMyHead()
        fragment.showMPublicResult(true)
    }
}
