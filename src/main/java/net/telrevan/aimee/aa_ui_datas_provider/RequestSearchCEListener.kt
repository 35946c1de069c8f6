/*
 * Maps a SearchNewCEResult response into UIRandomCaricatureBean items for an SSDataProvider
 * searched-CE callback. Missing file names, paths and resource codes become empty strings. Items
 * with hasGif get resource type 2 in place of the server's type, the same rule the
 * random-caricature listener applies before saving. A missing result or missing response list goes
 * to onFail with a null error type, while server errors pass through unchanged.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean
import net.telrevan.aimee.anewrequests.serverbeans.search.SearchNewCEResult

class RequestSearchCEListener(private val listener: SSDataProvider.OnGetSearchedCEListerner?) : BaseReqListener<SearchNewCEResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        listener?.onFail(types)
    }

    override fun onSuccess(result: SearchNewCEResult?) {
        if (null != result && null != result.response) {
            val uiCEs = ArrayList<UIRandomCaricatureBean?>()
            for (cartoon in result.response!!) {
                val uimodel = UIRandomCaricatureBean()
                uimodel.fileName = cartoon.fileName ?: ""
                uimodel.filePathBig = cartoon.filePathBig ?: ""
                uimodel.filePathSmall = cartoon.filePathSmall ?: ""
                uimodel.needPayHD = cartoon.needPayHD
                uimodel.needPayView = cartoon.needPayView
                uimodel.resourceCode = cartoon.resourceCode ?: ""
                // For example, an item with hasGif true and resourceTypeId 1 is delivered with
                // resourceTypeId 2, while one without a gif keeps 1.
                if (cartoon.hasGif) {
                    uimodel.resourceTypeId = 2
                } else {
                    uimodel.resourceTypeId = cartoon.resourceTypeId

                }
                uimodel.id = cartoon.id
                uimodel.headGender = cartoon.headGender
                uimodel.previewPath = cartoon.previewPath
                uimodel.keyFramePath = cartoon.keyFramePath
                uimodel.hasGif = cartoon.hasGif
                uimodel.gifFileName = cartoon.gifFileName
                uimodel.gifFilePathSmall = cartoon.gifFilePathSmall
                uimodel.gifFilePathBig = cartoon.gifFilePathBig
                uiCEs.add(uimodel)
            }
            listener?.onSuccess(uiCEs)
        } else {
            listener?.onFail(null)
        }
    }
}
