/*
 * Converts a RandomCaricatureResult search response into UICartoonBean items for an SSDataProvider
 * searched-cartoon callback, reading the response list directly rather than a nested data field as
 * the new-cartoons listener does. Server errors pass through unchanged, and a missing result or
 * missing response list becomes onFail with a null error type.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.anewrequests.serverbeans.homebeans.RandomCaricatureResult

class RequestSearchCartoonsListener(private val listener: SSDataProvider.OnGetSearchedCartoonListerner?) : BaseReqListener<RandomCaricatureResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        listener?.onFail(types)
    }

    override fun onSuccess(result: RandomCaricatureResult?) {
        // An empty response list is still a success and yields an empty list.
        if (null != result && null != result.response) {
            val uiCartoons = ArrayList<UICartoonBean>()
            for (cartoon in result.response!!) {
                val uimodel = UICartoonBean()
                // The small and big paths, fileName and the resource code stored as caricatureCode
                // are read with !!, so each search item must carry them.
                uimodel.filePathSmall = cartoon.filePathSmall!!
                uimodel.filePathBig = cartoon.filePathBig!!
                uimodel.fileName = cartoon.fileName!!
                uimodel.caricatureCode = cartoon.resourceCode!!//搜索用resourceCode

                uimodel.headGender = cartoon.headGender
                uimodel.needPayView = cartoon.needPayView
                uimodel.needPayHD = cartoon.needPayHD
                uimodel.previewPath = cartoon.previewPath
                uimodel.hasGif = cartoon.hasGif
                uimodel.gifFileName = cartoon.gifFileName
                uimodel.gifFilePathSmall = cartoon.gifFilePathSmall
                uimodel.gifFilePathBig = cartoon.gifFilePathBig
                uiCartoons.add(uimodel)
            }
            listener?.onSuccess(uiCartoons)
        } else {
            listener?.onFail(null)
        }
    }
}
