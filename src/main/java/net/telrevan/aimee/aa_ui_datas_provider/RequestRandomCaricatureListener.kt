/*
 * Handles the random-caricature request by turning server items into DMHomeCG rows and saving them
 * through DBManage. It then calls SSDataProvider.requestRandomCaricatures again with false as the
 * second argument and the same remaining arguments, so after a save the caller's listener is
 * answered by that call rather than here. The shared cachedList decides how failures end: with
 * nothing cached, an error goes straight to the listener; otherwise a network failure also takes
 * the repeat call.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import android.content.Context

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aadbs.entity.DMHomeCG
import net.telrevan.aimee.anewrequests.serverbeans.homebeans.RandomCaricatureResult

/**
 * 随机cartoon请求的回调
 */
class RequestRandomCaricatureListener(private val cachedList: Ref.ObjectRef<List<DMHomeCG>>, private val listener: SSDataProvider.OnGetRandomCaricatureListerner, private val context: Context, private val resourceType: Int, private val stringArg1: String, private val stringArg2: String, private val stringArg3: String) : BaseReqListener<RandomCaricatureResult>() {

    override fun onFail(error: ServerErrorTypes) {
        // cachedList is a Ref.ObjectRef, so its element is read when the callback fires and
        // reflects whatever list the creator has stored by then.
        if (cachedList.element.size == 0) {
            listener.onFail(error)
        } else {
            SSDataProvider.requestRandomCaricatures(context, false, resourceType, stringArg1, stringArg2, stringArg3, listener)
        }
    }

    override fun onSuccess(result: RandomCaricatureResult) {
        // Status 0 with no response body is reported as ERROR_OTHER, whatever the cache holds.
        if (result.statusCode == 0 && result.response == null) {
            listener.onFail(ServerErrorTypes.ERROR_OTHER)
        } else if (result.statusCode == 0 && result.response != null && result.response!!.size != 0) {
            val randomCaricatures = ArrayList<DMHomeCG>()
            for (bean in result.response!!) {
                val uimodel = DMHomeCG()
                uimodel.fileName = bean.fileName ?: ""
                uimodel.filePathBig = bean.filePathBig ?: ""
                uimodel.filePathSmall = bean.filePathSmall ?: ""
                uimodel.needPayHD = bean.needPayHD
                uimodel.needPayView = bean.needPayView
                uimodel.resourceCode = bean.resourceCode ?: ""

                if (bean.hasGif)//gif资源使用单独的资源类型
                    uimodel.resourceTypeId = 2
                else
                    uimodel.resourceTypeId = bean.resourceTypeId
                uimodel.id = bean.id
                uimodel.packId = bean.packId
                uimodel.headGender = bean.headGender
                uimodel.hasGif = bean.hasGif
                uimodel.gifFileName = bean.gifFileName
                uimodel.gifFilePathSmall = bean.gifFilePathSmall
                uimodel.gifFilePathBig = bean.gifFilePathBig
                randomCaricatures.add(uimodel)
            }
            DBManage.saveHomeCGs(randomCaricatures)
            SSDataProvider.requestRandomCaricatures(context, false, resourceType, stringArg1, stringArg2, stringArg3, listener)
        } else {
            // Reached for a non-zero status code or an empty response list; for example, status 0
            // with zero items and three cached entries gives ERROR_OTHER, while with no cached
            // entries it gives ERROR_DATA.
            if (cachedList.element.size == 0) {
                listener.onFail(ServerErrorTypes.ERROR_DATA)
            } else {
                listener.onFail(ServerErrorTypes.ERROR_OTHER)
            }
        }
    }
}
