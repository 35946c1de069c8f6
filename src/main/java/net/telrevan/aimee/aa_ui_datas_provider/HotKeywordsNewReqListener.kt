/*
 * Handles the hot search keyword response. On success it saves the server keywords through
 * HotKeyWordModelImpl, stores them in the ObjectRef with three entries from
 * R.string.template_switch_random, camera_caricature_favorites and camera_caricature_new in front,
 * and gives that list to the optional callback. An empty or missing response goes to onFail.
 * onFail reports whatever the ref already holds as success, and reports failure only when the ref
 * is empty.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import android.content.Context
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.R
import net.telrevan.aimee.aadbs.models.HotKeyWordModelImpl
import net.telrevan.aimee.anewrequests.serverbeans.search.HotKeyResult

/**
 * 热门搜索框的关键字的数据请求的回调Listener
 */
internal class HotKeywordsNewReqListener(private val keywords: Ref.ObjectRef<ArrayList<String>>, private val callback: SSDataProvider.OnGetHotKeywordListerner?, private val context: Context?) : BaseReqListener<HotKeyResult>() {
    override fun onFail(types: ServerErrorTypes?) {
        // A non-empty ref, such as the list an earlier success stored, wins over the error: the
        // callback receives it as success and the error type is dropped. With a null callback
        // nothing is reported in either case.
        if (!keywords.element.isEmpty()) {
            if (null != callback) {
                callback.onSuccess(keywords.element)
            }
        } else {
            if (null != callback) {
                callback.onFail(types)
            }

        }
    }

    override fun onSuccess(result: HotKeyResult?) {
        //如果获取到的数据列表为空
        if (result == null || result.response == null || result.response!!.isEmpty()) {
            // Null, missing and empty responses share the failure path, so they also fall back to
            // keywords already in the ref.
            onFail(ServerErrorTypes.ERROR_OTHER)
        } else {
            //否则把当前数据中的关键字读取出来并通过hotKeyWordModelImpl保存
            val list = ArrayList<String>()
            for (key in result.response!!) {
                // A null keyword in any entry throws NullPointerException before anything is saved
                // or reported.
                list.add(key.keyword!!)
            }
            val hotKeyWordModelImpl = HotKeyWordModelImpl()
            // Called before the three entries are inserted, so at this point the list holds only
            // server keywords.
            hotKeyWordModelImpl.saveKeywords(list)
            //在开头添加新建，最爱和随机三个数据
            keywords.element = list
            // Each insert at index 0 shifts earlier ones right, so the final order is the reverse
            // of these lines: server keywords [a, b] become [random, favorites, new, a, b]. A null
            // context throws here, after the keywords were already saved.
            keywords.element.add(0, context!!.resources.getString(R.string.camera_caricature_new))
            keywords.element.add(0, context.resources.getString(R.string.camera_caricature_favorites))
            keywords.element.add(0, context.resources.getString(R.string.template_switch_random))
            if (null != callback) {
                // The callback gets the three entries followed by the server keywords.
                callback.onSuccess(list)
            }

        }
    }

}
