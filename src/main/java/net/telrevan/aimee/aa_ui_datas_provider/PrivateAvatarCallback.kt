/*
 * Relays the result of creating a private avatar to its listener. A null result is routed through
 * onFail as ERROR_OTHER, so the listener gets exactly one callback per response.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult

/**
 * 创建并保存用户私有头像的Callback
 */
class PrivateAvatarCallback(internal var listener: SSDataProvider.OnCreatePrivateAvatarListener) : BaseReqListener<PrivateAvatarResult>() {

    override fun onFail(error: ServerErrorTypes?) {
        listener.onFail(error)
    }

    override fun onSuccess(result: PrivateAvatarResult?) {
        if (result == null) {
            // A null body counts as a server error rather than a success with no data.
            onFail(ServerErrorTypes.ERROR_OTHER)
            return
        }
        listener?.onSuccess(result)
    }
}
