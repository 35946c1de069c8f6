/*
 * Closes the loading dialog when the remove request ends, whether it fails or succeeds. Neither
 * the result body nor the error type is read.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import net.telrevan.common.loading.UIUtil

class RemovePublicAvatarListener: BaseReqListener<PublicAvatarResult>() {
    override fun onFail(types: ServerErrorTypes?) {
        UIUtil.getInstance().dismissDialog()
    }

    override fun onSuccess(result: PublicAvatarResult?) {
        UIUtil.getInstance().dismissDialog()
    }
}
