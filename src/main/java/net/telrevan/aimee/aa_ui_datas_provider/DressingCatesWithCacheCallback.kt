/*
 * Refreshes the cached dressing category list and returns UI items built from the server response.
 * Cached entries supply identity fields, and only the entry whose cached id equals cateId takes
 * the server timestamp. The merged list is written to shared preferences under
 * "cache_dressing_cates_list" before the UI list is built. Each UI item's state then compares the
 * server timestamp with the merged one, so unchanged or just-updated categories get 0.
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
import net.telrevan.config.SharedPreferencesManager

/**
 * 拉取服务器数据后，更新本地缓存中指定分类的timestamp并存入本地，然后返回最新的数据
 */
internal class DressingCatesWithCacheCallback(var jsonRef: Ref.ObjectRef<String>, var cateId: Int, var listener: SSDataProvider.DressingCatesGetListerner) : BaseReqListener<DressingCateResult>() {
    override fun onFail(error: ServerErrorTypes?) {

    }

    override fun onSuccess(result: DressingCateResult?) {
        // Null or empty responses leave both cache and listener untouched. Entries are matched by
        // index, in the same order. Entries past the cached list's end are taken from the
        // response with timestamp 0, so they count as changed until their category is opened.
        if (result?.response?.isNotEmpty() == true) {
            // Parsed from the JSON string held in jsonRef.element, using
            // DressingCatesWithCacheListType for the element type.
            val tempDressingCates: ArrayList<DressingCate> = Gson().fromJson(jsonRef.element, DressingCatesWithCacheListType().type)
            val dressingCates = ArrayList<DressingCate>()
            for (i in 0 until result.response.size) {
                val dressingId = DressingCate()
                // When the cache has no entry at this index, the response entry fills every field,
                // and its timestamp becomes 0 below.
                val cached = tempDressingCates.getOrNull(i) ?: result.response[i]
                dressingId.id = cached.id
                dressingId.name = cached.name
                dressingId.gender = cached.gender
                dressingId.iconPath = cached.iconPath
                dressingId.activeIconPath = cached.activeIconPath
                //只有指定的那一个更新timestamp
                if (cateId == cached.id) {
                    // Example: cateId 3, a cached entry of id 3 at t40 and a server timestamp of
                    // t90 save 90, and the UI state for this entry becomes 0.
                    dressingId.timestamp = result.response[i].timestamp
                } else {
                    // Other entries keep their cached timestamp. With cached t10 and server t20,
                    // the saved value stays 10 and the UI state becomes 1.
                    dressingId.timestamp = tempDressingCates.getOrNull(i)?.timestamp ?: 0
                }
                dressingCates.add(dressingId)
            }
            var dressingCatesJson = Gson().toJson(dressingCates)
            // The stored list has the same length and order as the response, because one entry is
            // added per response item.
            SharedPreferencesManager.getInstance().putString("cache_dressing_cates_list", dressingCatesJson)

            val dressingList = ArrayList<UIDressingCate?>()
            for (i in 0 until result.response.size) {
                val d = UIDressingCate()
                d.normalPath = ResPathUtil.getDownloadPath(result.response[i].activeIconPath)
                d.selectedPath = ResPathUtil.getDownloadPath(result.response[i].iconPath)
                d.type = result.response[i].id
                d.sortOrder = result.response[i].gender
                d.description = result.response[i].name
                //需要用更新后的最新timestamp
                d.timestamp = dressingCates[i].timestamp
                // A cached timestamp of 0 for an entry added past the cache's end differs from any
                // nonzero server value, so that entry gets state 1.
                if (result.response[i].timestamp != dressingCates[i].timestamp)
                    d.state = 1
                else
                    d.state = 0
                dressingList.add(d)
            }
            // The listener is called only after the cache write has been issued.
            listener.onSuccess(dressingList)
        }

    }
}
