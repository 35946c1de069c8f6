/*
 * Passes a category's dressing resources to the listener, or reports a failure. A network error
 * and an empty or null response both reach listener.onFail, the latter with ERROR_OTHER.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResourceResult

/**
 * 按分类拉取装扮资源，为空时回调失败
 */
internal class DressingResourceCallback(var listener: SSDataProvider.DressingResourceGetListerner) : BaseReqListener<DressingResourceResult>() {
    override fun onFail(error: ServerErrorTypes?) {
        listener?.onFail(error)
    }

    override fun onSuccess(result: DressingResourceResult?) {
        if (result?.response?.isNotEmpty() == true) {
            listener.onSuccess(result.response)
        }else{
            // An empty list is reported as ERROR_OTHER, so the caller never receives an empty
            // resource list through onSuccess.
            listener?.onFail(ServerErrorTypes.ERROR_OTHER)
        }
    }
}
