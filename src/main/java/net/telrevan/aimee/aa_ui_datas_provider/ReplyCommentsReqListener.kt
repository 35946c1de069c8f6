/*
 * Adapts ReplyResult callbacks for a delegate that wants the ReplyResponse, and passes failures
 * through untouched.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyResponse
import net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyResult

/**
 * 获取评论列表的二级评论数据的服务器请求回调
 */
internal class ReplyCommentsReqListener(private val delegate: BaseReqListener<ReplyResponse>) : BaseReqListener<ReplyResult>() {

    override fun onSuccess(result: ReplyResult?) {
        // A null result or response throws here, so the delegate only gets a non-null response.
        delegate.onSuccess(result!!.response!!)
    }

    override fun onFail(types: ServerErrorTypes?) {
        delegate.onFail(types)
    }
}
