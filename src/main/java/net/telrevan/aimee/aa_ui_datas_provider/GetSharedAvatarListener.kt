/*
 * Passes the result of a shared-avatar request to an optional listener, and turns a null success
 * result into an ERROR_OTHER failure.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.anewrequests.serverbeans.avatars.CreateAvatarResult

class GetSharedAvatarListener : BaseReqListener<CreateAvatarResult> {

    /**
     * When this is null, both outcomes are dropped silently.
     */
    private val listener: SSDataProvider.OnCreateShareAvatarListener?

    constructor(listener: SSDataProvider.OnCreateShareAvatarListener?) {
        this.listener = listener
    }

    override fun onSuccess(result: CreateAvatarResult?) {
        if (result != null) {
            if (listener != null) listener.onSuccess(result)
        } else {
            onFail(ServerErrorTypes.ERROR_OTHER)
        }
    }

    override fun onFail(error: ServerErrorTypes?) {
        if (listener != null) listener.onFail(error)
    }
}
