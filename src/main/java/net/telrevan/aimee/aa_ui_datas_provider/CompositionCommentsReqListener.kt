/*
 * Unwraps CommentResult into its CommentResponse for the delegate, and forwards failure types to
 * it without change.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.comment.CommentResponse
import net.telrevan.aimee.anewrequests.serverbeans.comment.CommentResult

/**
 *获取插图的评论列表的服务器请求回调
 */
internal class CompositionCommentsReqListener(private val delegate: BaseReqListener<CommentResponse>) : BaseReqListener<CommentResult>() {

    override fun onSuccess(result: CommentResult?) {
        // Both result and its response must be non-null, otherwise this throws before the delegate
        // runs.
        delegate.onSuccess(result!!.response!!)
    }

    override fun onFail(types: ServerErrorTypes?) {
        delegate.onFail(types)
    }
}
