/*
 * Maps the same CartoonNewResult response used for new cartoons into UIEmoticonBean entries for an
 * SSDataProvider emotion callback. Server errors are forwarded unchanged, and a missing result or
 * missing data list is reported through onFail with a null error type.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.anewrequests.serverbeans.search.CartoonNewResult

class RequestNewEmotionsListener(private val listener: SSDataProvider.OnGetEmotionListerner?) : BaseReqListener<CartoonNewResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        listener?.onFail(types)
    }

    override fun onSuccess(result: CartoonNewResult?) {
        if (null != result && null != result.response!!.data) {
            val uiEmoticons = ArrayList<UIEmoticonBean>()
            for (cartoon in result.response!!.data) {
                val uimodel = UIEmoticonBean()
                // The small and big server paths land in filePath200 and filePath400; these,
                // fileName and resourceCode are read with !!, so each item must carry them.
                uimodel.filePath200 = cartoon.filePathSmall!!
                uimodel.filePath400 = cartoon.filePathBig!!
                uimodel.fileName = cartoon.fileName!!
                uimodel.resourceCode = cartoon.resourceCode!!

                uimodel.headGender = cartoon.headGender
                uimodel.needPayView = cartoon.needPayView
                uimodel.previewPath = cartoon.previewPath
                uimodel.keyFramePath = cartoon.keyFramePath

                uiEmoticons.add(uimodel)
            }
            listener?.onSuccess(uiEmoticons)
        } else {
            listener?.onFail(null)
        }
    }
}
