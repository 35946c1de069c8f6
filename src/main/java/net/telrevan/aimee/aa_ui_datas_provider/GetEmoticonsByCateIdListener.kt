/*
 * Replaces the stored emoticon packs of one category with the packs in a server response, then
 * calls SSDataProvider.getEmoticonsByCateId so the UI listener is served from the database. Unlike
 * the paid listener, it treats any non-null response list as success, including an empty one. It
 * writes without a transaction: old packs are deleted first, each pack's emoticons are saved as
 * that pack is read, and the packs themselves are saved after the loop. On a null result or a
 * failure, listRef decides between reporting an error and re-reading the stored data.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import android.content.Context

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aadbs.entity.DMEmoticon
import net.telrevan.aimee.aadbs.entity.DMEmoticonPackage
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.EmoticonBeanResult

class GetEmoticonsByCateIdListener : BaseReqListener<EmoticonBeanResult> {

    private val context: Context

    private val cateId: Int

    private val listener: SSDataProvider.UIEmoticons4NorCateListener

    /**
     * Shared with the caller; only its emptiness is read, and it must hold a non-null list.
     */
    private val listRef: Ref.ObjectRef<MutableList<DMEmoticonPackage>>

    constructor(listRef: Ref.ObjectRef<MutableList<DMEmoticonPackage>>, listener: SSDataProvider.UIEmoticons4NorCateListener, context: Context, cateId: Int) {
        this.listRef = listRef
        this.listener = listener
        this.context = context
        this.cateId = cateId
    }

    override fun onSuccess(result: EmoticonBeanResult?) {

        // An empty list still counts as success, so the category's packs are deleted and nothing
        // new is saved.
        if (result != null && result.response != null) {
            // The deletion runs before any bean is read, so it still applies if a later bean
            // throws.
            DBManage.deleteEmoticonPackagesByCateId(cateId)
            val packList = ArrayList<DMEmoticonPackage>()
            for (bean in result.response!!) {
                val epackage = DMEmoticonPackage()
                epackage.bannerPath = bean.bannerPath ?: ""
                epackage.tipBannerPath = bean.tipBannerPath ?: ""
                // The category comes from the constructor and not from the bean, so every saved
                // row matches the category that was requested.
                epackage.categoryId = cateId
                epackage.googleplaySku = bean.googleplaySku ?: ""
                // The pack id is read from bean.id here, whereas the paid listener reads packId.
                epackage.packageId = bean.id
                epackage.packName = bean.packName ?: ""
                packList.add(epackage)
                val itemList = ArrayList<DMEmoticon>()
                for (item in bean.items!!) {
                    val emoticon = DMEmoticon()
                    emoticon.id = item.id
                    emoticon.resourceCode = item.resourceCode ?: ""
                    emoticon.packId = epackage.packageId
                    emoticon.fileName = item.fileName ?: ""
                    emoticon.categoryId = cateId
                    emoticon.filePath200 = item.filePath200 ?: ""
                    emoticon.filePath400 = item.filePath400 ?: ""
                    emoticon.headGender = item.headGender
                    emoticon.needPayView = item.needPayView
                    emoticon.previewPath = item.previewPath
                    emoticon.keyFramePath = item.keyFramePath
                    itemList.add(emoticon)
                }
                // Emoticons are saved pack by pack inside the loop, while the packs are saved
                // together afterwards.
                DBManage.saveEmoticons(itemList)
            }
            DBManage.saveEmoticonPackages(packList)
            DBManage.updateCateLoaded(cateId, false)
            SSDataProvider.getEmoticonsByCateId(context, cateId, false, listener)
        } else {
            if (listRef.element!!.isEmpty()) {
                listener.onFail(ServerErrorTypes.ERROR_DATA)
            } else {
                SSDataProvider.getEmoticonsByCateId(context, cateId, false, listener)
            }
        }
    }

    override fun onFail(error: ServerErrorTypes?) {
        if (listRef.element!!.isEmpty()) {
            listener.onFail(error)
        } else {
            SSDataProvider.getEmoticonsByCateId(context, cateId, false, listener)
        }
    }
}
