/*
 * Turns the hot search keyword response into a plain string list, saves it through
 * HotKeyWordModelImpl and hands it to the optional callback. Empty responses and failed requests
 * both end in onFail, which falls back to the list held in the ObjectRef when that list has
 * entries. Success never writes to the ref, so the fallback is only what its holder put there.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.aadbs.models.HotKeyWordModelImpl
import net.telrevan.aimee.anewrequests.serverbeans.search.HotKeyResult

/**
 * 热门搜索框的关键字的数据请求的回调Listener
 */
internal class HotKeywordsReqListener(private val keywords: Ref.ObjectRef<ArrayList<String>>, private val callback: SSDataProvider.OnGetHotKeywordListerner?) : BaseReqListener<HotKeyResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        if (!keywords.element.isEmpty()) {//如果当前关键字数据不为空就回调当前数据
            if (null != callback) {
                callback.onSuccess(keywords.element)
            }
        } else {//否则回调数据请求失败
            if (null != callback) {
                callback.onFail(types)
            }

        }
    }

    override fun onSuccess(result: HotKeyResult?) {
        //如果请求回来的数据是空的
        if (result == null || result.response == null || result.response!!.isEmpty()) {
            // Null and empty responses take the failure path and its fallback; when the ref is
            // empty the callback gets ERROR_OTHER.
            onFail(ServerErrorTypes.ERROR_OTHER)
        } else {
            //否则把请求回来的关键字读取出来并保存
            val list = ArrayList<String>()
            for (key in result.response!!) {
                // A null keyword throws NullPointerException, so neither the save nor the callback
                // happens.
                list.add(key.keyword!!)
            }
            val hotKeyWordModelImpl = HotKeyWordModelImpl()
            hotKeyWordModelImpl.saveKeywords(list)
            if (null != callback) {
                callback.onSuccess(list)
            }
        }
    }
}
