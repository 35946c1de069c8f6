/*
 * Routes the unread message request to an SSDataProvider.MessageResourceGetListerner: success
 * becomes onMessageResourceGeted and failure goes to its onFail.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageResult

/**
 * 获取未读消息列表的服务器请求回调
 */
class UnreadListReqListener(private val callback: SSDataProvider.MessageResourceGetListerner) : BaseReqListener<MessageResult>() {

    public override fun onFail(types: ServerErrorTypes?) {
        callback.onFail(types)
    }

    override fun onSuccess(result: MessageResult?) {
        // Only result is asserted non-null; its response is passed on as is, even when it is null.
        callback.onMessageResourceGeted(result!!.response)
    }

}
