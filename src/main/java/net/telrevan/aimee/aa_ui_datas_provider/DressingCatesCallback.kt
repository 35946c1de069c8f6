/*
 * Builds UI category items from the server's dressing category list and marks each one whose
 * timestamp differs from a locally cached copy. The cached list arrives as a JSON string in
 * jsonRef.element and is parsed by Gson through DressingCatesCallbackListType. The built list goes
 * to listener.onSuccess. Nothing here writes the cache back, so repeated calls keep comparing
 * against the same stored copy.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.Gson
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingCate
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingCateResult
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIDressingCate

/**
 * 拉取服务器的数据，与本地缓存比对timestamp后返回
 */
internal class DressingCatesCallback(var jsonRef: Ref.ObjectRef<String>, var listener: SSDataProvider.DressingCatesGetListerner) : BaseReqListener<DressingCateResult>() {
    /**
     * Errors are ignored, and the listener gets no call when the request fails.
     */
    override fun onFail(error: ServerErrorTypes?) {

    }

    override fun onSuccess(result: DressingCateResult?) {
        if (result?.response?.isNotEmpty() == true) {
            // The cached list is read by index, in the same order as the response; entries past
            // its end are treated as changed.
            val lc: ArrayList<DressingCate> = Gson().fromJson(jsonRef.element, DressingCatesCallbackListType().type)
            val dressingList = ArrayList<UIDressingCate?>()
            for (i in 0 until result.response.size) {
                val d = UIDressingCate()
                // normalPath is built from activeIconPath, and selectedPath is built from
                // iconPath.
                d.normalPath = ResPathUtil.getDownloadPath(result.response[i].activeIconPath)
                d.selectedPath = ResPathUtil.getDownloadPath(result.response[i].iconPath)
                d.type = result.response[i].id
                // sortOrder is filled from the entry's gender field.
                d.sortOrder = result.response[i].gender
                d.description = result.response[i].name
                d.timestamp = result.response[i].timestamp
                // state 1 marks a changed category. With two cached entries and three in the
                // response, the third entry always gets 1. An entry whose cached and server
                // timestamps are both 100 gets 0.
                if (result.response[i].timestamp != lc.getOrNull(i)?.timestamp)
                    d.state = 1
                else
                    d.state = 0
                dressingList.add(d)
            }
            listener.onSuccess(dressingList)
        }

    }
}
