/*
 * Completes the public-avatar share link. On success it stores the short link's text as
 * shortLinkUrl and the response's shareId as deeplinkID on the head. The loading dialog closes
 * whether or not a link was made.
 */
package net.telrevan.aimee.aaheadmanage

import android.net.Uri
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import net.telrevan.common.loading.UIUtil

class SynMyPublicHeadShareListener(private val headInfo: HeadInfoBean, private val result: PublicAvatarResult?) : FireBaseShareLinkUtil.FireBaseShareListener {

    override fun onFail() {
        UIUtil.getInstance().dismissDialog()
    }

    override fun onGetUrl(shortLink: Uri, flowchartLink: Uri) {
        headInfo.shortLinkUrl = "" + shortLink
        headInfo.deeplinkID = result!!.response!!.shareId
        UIUtil.getInstance().dismissDialog()
    }
}
