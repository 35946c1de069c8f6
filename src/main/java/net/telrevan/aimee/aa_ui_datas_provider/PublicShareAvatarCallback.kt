/*
 * Forwards a public share avatar creation result to the listener. A missing result goes through
 * onFail with ERROR_OTHER, so the listener's onSuccess only ever sees a non-null result.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.PublicAvatarResult

/**
 * 创建公开分享头像的Callback
 */
class PublicShareAvatarCallback(internal var listener: SSDataProvider.OnCreatePublicShareAvatarListener) : BaseReqListener<PublicAvatarResult>() {

    override fun onFail(error: ServerErrorTypes?) {
        listener.onFail(error)
    }

    override fun onSuccess(result: PublicAvatarResult?) {
        if (result == null) {
            // A null result is reported the same way as a server error.
            onFail(ServerErrorTypes.ERROR_OTHER)
            return
        }
        listener?.onSuccess(result)
    }
}
