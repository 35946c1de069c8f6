/*
 * Turns a new short link into a share. The link text is stored on the head and then passed to
 * shareShortLink with the fixed label "avatar_list" and the head's deeplinkID. Failure shows a
 * share-failed message, and the dialog closes either way.
 */
package net.telrevan.aimee.aaheadmanage

import android.net.Uri
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.common.loading.UIUtil

class ShareHeadListener(private val headInfo: HeadInfoBean, private val activity: HeadManageAct) : FireBaseShareLinkUtil.FireBaseShareListener {

    override fun onFail() {
        activity.showShareFail()
        UIUtil.getInstance().dismissDialog()
    }

    override fun onGetUrl(shortLink: Uri, flowchartLink: Uri) {
        headInfo.shortLinkUrl = "" + shortLink
        activity.shareShortLink(headInfo.shortLinkUrl, "avatar_list", headInfo.deeplinkID)
        UIUtil.getInstance().dismissDialog()
    }
}
