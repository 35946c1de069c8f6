/*
 * Closes the loading dialog when the public-avatar request finishes. It treats success and failure
 * alike and ignores the returned result and the error type.
 */
package net.telrevan.aimee.aaheadmanage

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import net.telrevan.common.loading.UIUtil

class RemovePublicAvatarListener : BaseReqListener<PublicAvatarResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        UIUtil.getInstance().dismissDialog()
    }

    override fun onSuccess(result: PublicAvatarResult?) {
        UIUtil.getInstance().dismissDialog()
    }
}
