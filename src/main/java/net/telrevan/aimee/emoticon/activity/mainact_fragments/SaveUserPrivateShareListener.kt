/*
 * Receives the share link made for a private avatar and writes it onto the head in the shared Ref
 * holder. Anyone holding the same Ref sees the updated fields. The dialog closes on either
 * outcome.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.net.Uri
import com.raltanor.renders.local.HeadInfoBean
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import net.telrevan.common.loading.UIUtil

class SaveUserPrivateShareListener(val headInfoBean: Ref.ObjectRef<HeadInfoBean>, val result: PrivateAvatarResult?) : FireBaseShareLinkUtil.FireBaseShareListener {

    override fun onFail() {
        UIUtil.getInstance().dismissDialog()
    }

    override fun onGetUrl(shortLink: Uri, flowchartLink: Uri) {
        // Concatenating with an empty string stores the Uri's text form.
        headInfoBean.element.shortLinkUrl = "" + shortLink
        // The result given at construction and its response must be non-null by the time the link
        // arrives.
        headInfoBean.element.deeplinkID = result!!.response!!.shareId
        UIUtil.getInstance().dismissDialog()
    }
}
