/*
 * Converts a new-cartoons server response into a list of UICartoonBean objects and hands it to an
 * optional SSDataProvider searched-cartoon callback. Network failures are forwarded unchanged, and
 * a missing result or missing data list reaches that callback's onFail with a null error type.
 * When no callback is given, every outcome is a no-op.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.anewrequests.serverbeans.search.CartoonNewResult

class RequestNewCartoonsListener(private val listener: SSDataProvider.OnGetSearchedCartoonListerner?) : BaseReqListener<CartoonNewResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        listener?.onFail(types)
    }

    override fun onSuccess(result: CartoonNewResult?) {
        // Mapping happens only when the result is present and its nested data list is non-null; an
        // empty data list still ends in onSuccess with an empty list.
        if (null != result && null != result.response!!.data) {
            val uiCartoons = ArrayList<UICartoonBean>()
            for (cartoon in result.response!!.data) {
                val uimodel = UICartoonBean()
                // These four fields are read with !!, so every item must carry them; the flags and
                // gif paths below are copied as they are.
                uimodel.filePathSmall = cartoon.filePathSmall!!
                uimodel.filePathBig = cartoon.filePathBig!!
                uimodel.fileName = cartoon.fileName!!
                uimodel.caricatureCode = cartoon.resourceCode!!//搜索用resourceCode

                uimodel.needPay = cartoon.needPay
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
