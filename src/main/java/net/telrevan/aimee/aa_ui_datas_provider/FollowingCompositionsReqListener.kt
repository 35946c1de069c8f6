/*
 * Converts SocialResult callbacks into SocialResponse callbacks for the wrapped delegate. Error
 * types pass through on failure, and on success only the inner response is handed over.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResult

/**
 * 获取某用户所ｆｏｌｌｏｗｉｎｇ的用户的的插图列表的数据服务器请求回调Listener
 */
internal class FollowingCompositionsReqListener(private val delegate: BaseReqListener<SocialResponse>) : BaseReqListener<SocialResult>() {


    override fun onFail(types: ServerErrorTypes?) {
        delegate.onFail(types)
    }

    override fun onSuccess(result: SocialResult?) {
        // Requires both result and response to be non-null; either being null throws
        // NullPointerException.
        delegate.onSuccess(result!!.response!!)
    }
}
