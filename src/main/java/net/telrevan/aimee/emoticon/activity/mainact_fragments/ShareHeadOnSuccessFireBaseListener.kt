/*
 * Final step of sharing a newly created avatar. On success it stores the short link and the
 * created avatar's id in the head, then shares the link with that id; on failure it reports a
 * share error.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.net.Uri
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.aimee.anewrequests.serverbeans.avatars.CreateAvatarResult
import net.telrevan.common.loading.UIUtil

/**
 * 创建头像分享的连接
 */
class ShareHeadOnSuccessFireBaseListener(val headInfoBean: HeadInfoBean,
                                         val result: CreateAvatarResult, val fragment: HeadManageFragment) : FireBaseShareLinkUtil.FireBaseShareListener {
    override fun onFail() {
        fragment.onShareError()
        UIUtil.getInstance().dismissDialog()
    }

    override fun onGetUrl(shortLink: Uri, flowchartLink: Uri) {
        headInfoBean.shortLinkUrl = shortLink.toString() + ""
        // The id comes from the server result and is written to the same deeplinkID field that
        // ShareHeadFireBaseListener shares from.
        headInfoBean.deeplinkID = result.response!!.id
        //分享连接
        fragment.shareLink(headInfoBean.shortLinkUrl, "avatar_list", result.response!!.id)
        // Both callbacks close the loading dialog, so the share flow always ends with it
        // dismissed.
        UIUtil.getInstance().dismissDialog()
    }
}
