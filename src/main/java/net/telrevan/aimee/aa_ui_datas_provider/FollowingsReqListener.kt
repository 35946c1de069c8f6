/*
 * Forwards a FollowResult request outcome to a FollowResponse delegate, unwrapping the response on
 * success and relaying the error type on failure.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.follow.FollowResponse
import net.telrevan.aimee.anewrequests.serverbeans.follow.FollowResult

/**
 * 获取following列表的服务器请求的回调Listener
 */
internal class FollowingsReqListener(private val delegate: BaseReqListener<FollowResponse>) : BaseReqListener<FollowResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        delegate.onFail(types)
    }

    override fun onSuccess(result: FollowResult?) {
        // If result or its response is null this throws, and the delegate sees no call.
        delegate.onSuccess(result!!.response!!)
    }
}
