/*
 * Forwards a share avatar creation result to an optional listener, turning a null result into an
 * ERROR_OTHER failure. Every call uses a safe call, so a null listener drops all results.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.avatars.CreateAvatarResult

/**
 * 创建分享头像的Callback
 */
internal class ShareAvatarCallback(var listener: SSDataProvider.OnCreateShareAvatarListener?) : BaseReqListener<CreateAvatarResult>() {
    override fun onFail(error: ServerErrorTypes?) {
        listener?.onFail(error)
    }

    override fun onSuccess(result: CreateAvatarResult?) {
        if (result == null) {
            // A null result reuses onFail, so it also does nothing when the listener is null.
            onFail(ServerErrorTypes.ERROR_OTHER)
            return
        }
       listener?.onSuccess(result)
    }
}
