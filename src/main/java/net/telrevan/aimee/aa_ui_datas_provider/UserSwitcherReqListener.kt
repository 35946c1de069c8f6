/*
 * Relays the notification switch request to an SSDataProvider.NotificationResourceGetListerner:
 * success calls onNotificationResourceGeted with the response and failure calls onFail.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.NotificationResult

/**
 * 获取消息通知开关
 */
class UserSwitcherReqListener(private val callback: SSDataProvider.NotificationResourceGetListerner) : BaseReqListener<NotificationResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        callback.onFail(types)
    }

    override fun onSuccess(result: NotificationResult?) {
        // Throws if result is null; a null response inside it is forwarded unchanged.
        callback.onNotificationResourceGeted(result!!.response)
    }
}
