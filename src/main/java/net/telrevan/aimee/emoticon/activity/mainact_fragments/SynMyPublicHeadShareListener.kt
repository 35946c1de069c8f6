/*
 * Receives the share link made for a public avatar and writes it onto the head held in the Ref
 * shared with SynMyPublicHeadCallback. The loading dialog closes on either outcome.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.net.Uri
import com.raltanor.renders.local.HeadInfoBean
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import net.telrevan.common.loading.UIUtil

class SynMyPublicHeadShareListener(val headInfoBean: Ref.ObjectRef<HeadInfoBean>, val result: PublicAvatarResult?) : FireBaseShareLinkUtil.FireBaseShareListener {

    override fun onFail() {
        UIUtil.getInstance().dismissDialog()
    }

    override fun onGetUrl(shortLink: Uri, flowchartLink: Uri) {
        // Concatenating with an empty string stores the Uri's text form.
        headInfoBean.element.shortLinkUrl = "" + shortLink
        // The result passed at construction and its response must be non-null when the link
        // arrives.
        headInfoBean.element.deeplinkID = result!!.response!!.shareId
        UIUtil.getInstance().dismissDialog()
    }
}
