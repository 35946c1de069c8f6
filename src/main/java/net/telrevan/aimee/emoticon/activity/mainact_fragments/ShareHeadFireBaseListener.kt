/*
 * Receives the outcome of building a share link for an existing head. On success it stores the
 * short link in the head and asks the fragment to share it under the "avatar_list" source with the
 * head's current deeplinkID. On failure it reports a share error. Both paths close the loading
 * dialog.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.net.Uri
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.common.loading.UIUtil

/**
 * 创建头像分享的连接
 */
class ShareHeadFireBaseListener(val headInfoBean: HeadInfoBean,
                                val fragment: HeadManageFragment) : FireBaseShareLinkUtil.FireBaseShareListener {
    override fun onFail() {
        fragment.onShareError()
        UIUtil.getInstance().dismissDialog()
    }

    override fun onGetUrl(shortLink: Uri, flowchartLink: Uri) {
        headInfoBean.shortLinkUrl = shortLink.toString() + ""
        //分享连接
        fragment.shareLink(headInfoBean.shortLinkUrl, "avatar_list", headInfoBean.deeplinkID)
        UIUtil.getInstance().dismissDialog()
    }
}
