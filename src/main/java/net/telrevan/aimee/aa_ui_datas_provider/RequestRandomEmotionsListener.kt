/*
 * Turns a RandomCaricatureResult response into UIEmoticonBean entries for an SSDataProvider
 * searched-emotion callback, mapping the small and big paths to filePath200 and filePath400.
 * Server failures pass through unchanged, and a missing result or missing response list becomes
 * onFail with a null error type.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.anewrequests.serverbeans.homebeans.RandomCaricatureResult

class RequestRandomEmotionsListener(private val listener: SSDataProvider.OnGetSearchedEmotionListerner?) : BaseReqListener<RandomCaricatureResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        listener?.onFail(types)
    }

    override fun onSuccess(result: RandomCaricatureResult?) {
        if (null != result && null != result.response) {
            val uiEmoticons = ArrayList<UIEmoticonBean>()
            for (cartoon in result.response!!) {
                val uimodel = UIEmoticonBean()
                // fileName, resourceCode and both paths are read with !!, so every returned item
                // must include them; an empty response list still reports success with an empty
                // list.
                uimodel.filePath200 = cartoon.filePathSmall!!
                uimodel.filePath400 = cartoon.filePathBig!!
                uimodel.fileName = cartoon.fileName!!
                uimodel.resourceCode = cartoon.resourceCode!!

                uimodel.headGender = cartoon.headGender
                uimodel.needPayView = cartoon.needPayView
                uimodel.keyFramePath = cartoon.keyFramePath
                uimodel.previewPath = cartoon.previewPath
                uiEmoticons.add(uimodel)
            }
            listener?.onSuccess(uiEmoticons)
        } else {
            listener?.onFail(null)
        }
    }
}
