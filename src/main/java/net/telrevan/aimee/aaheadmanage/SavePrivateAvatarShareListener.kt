/*
 * Completes the private-avatar share link. On success the short link's text is stored as
 * shortLinkUrl and the response's shareId as deeplinkID on the head. The loading dialog closes in
 * both cases.
 */
package net.telrevan.aimee.aaheadmanage

import android.net.Uri
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import net.telrevan.common.loading.UIUtil

class SavePrivateAvatarShareListener(private val headInfo: HeadInfoBean, private val result: PrivateAvatarResult?) : FireBaseShareLinkUtil.FireBaseShareListener {

    override fun onFail() {
        UIUtil.getInstance().dismissDialog()
    }

    override fun onGetUrl(shortLink: Uri, flowchartLink: Uri) {
        headInfo.shortLinkUrl = "" + shortLink
        headInfo.deeplinkID = result!!.response!!.shareId
        UIUtil.getInstance().dismissDialog()
    }
}
