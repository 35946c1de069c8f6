/*
 * Unwraps a BlackListResult into its BlackListResponse for the delegate, and forwards failure
 * types to the delegate without change.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.blacklist.BlackListResponse
import net.telrevan.aimee.anewrequests.serverbeans.blacklist.BlackListResult

/**
 * 获取用户的黑名单列表的数据的服务器请求回调Listener
 */
internal class UserBlacklistReqListener(private val delegate: BaseReqListener<BlackListResponse?>) : BaseReqListener<BlackListResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        delegate.onFail(types)
    }

    override fun onSuccess(result: BlackListResult?) {
        // A null result or response throws NullPointerException here, so the delegate's onSuccess
        // only ever gets a non-null value.
        delegate.onSuccess(result!!.response!!)
    }
}
