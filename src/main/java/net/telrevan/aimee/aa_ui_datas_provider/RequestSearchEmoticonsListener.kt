/*
 * Maps a SearchEmoticonResult response into UIEmoticonBean items for an SSDataProvider
 * searched-emoticons callback. Only the paths, file name, resource code, gender and view-payment
 * flag are copied; preview and key-frame paths are not set here. Server errors pass through
 * unchanged, and a missing result or missing response list becomes onFail with a null error type.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.anewrequests.serverbeans.search.SearchEmoticonResult

class RequestSearchEmoticonsListener(private val listener: SSDataProvider.OnGetSearchedEmoticonsListerner?) : BaseReqListener<SearchEmoticonResult>() {
    override fun onFail(types: ServerErrorTypes?) {
        listener?.onFail(types)
    }

    override fun onSuccess(result: SearchEmoticonResult?) {
        if (null != result && null != result.response) {
            val uiEmoticons = ArrayList<UIEmoticonBean?>()
            for (emoticon in result.response!!) {
                val uimodel = UIEmoticonBean()

                // Unlike the other emoticon listeners, these values are assigned without !!, so
                // absent fields are not checked here.
                uimodel.filePath200 = emoticon.filePathSmall
                uimodel.filePath400 = emoticon.filePathBig
                uimodel.fileName = emoticon.fileName
                uimodel.resourceCode = emoticon.resourceCode//搜索用resourceCode

                uimodel.headGender = emoticon.headGender
                uimodel.needPayView = emoticon.needPayView
                uiEmoticons.add(uimodel)
            }
            listener?.onSuccess(uiEmoticons)
        } else {
            listener?.onFail(null)
        }
    }
}
