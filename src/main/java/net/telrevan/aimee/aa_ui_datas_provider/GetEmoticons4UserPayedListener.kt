/*
 * Turns a server response of paid emoticon packs into pack and emoticon rows tagged with the
 * current user, writes them in one database transaction, then calls
 * SSDataProvider.getEmoticons4UserPayed so the listener is served from the store. When the
 * response is null, empty or a failure, listRef decides the outcome: an empty caller list reports
 * an error to the optional listener, and a non-empty one is re-read through the same provider
 * call.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import android.content.Context

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aadbs.entity.DMPayedEmoticon
import net.telrevan.aimee.aadbs.entity.DMPayedEmoticonPackage
import net.telrevan.aimee.anewrequests.serverbeans.payed.EmoticonBeanResult
import net.telrevan.aimee.set.operators.UserInfoManager

class GetEmoticons4UserPayedListener : BaseReqListener<EmoticonBeanResult> {

    private val context: Context

    /**
     * Shared with the caller, which owns the list; only its emptiness is read here, and a null
     * element throws at the !! checks.
     */
    private val listRef: Ref.ObjectRef<MutableList<DMPayedEmoticonPackage>>

    private val listener: SSDataProvider.UIEmoticons4NorCateListener?


    constructor(listRef: Ref.ObjectRef<MutableList<DMPayedEmoticonPackage>>, listener: SSDataProvider.UIEmoticons4NorCateListener?, context: Context) {
        this.listRef = listRef
        this.listener = listener
        this.context = context
    }

    override fun onSuccess(result: EmoticonBeanResult?) {
        // A non-null but empty response list takes the else branch, just like a null result.
        if (result != null && result.response != null && result.response!!.size > 0) {
            // Both lists are built before the transaction, so a malformed pack writes nothing.
            val packList = ArrayList<DMPayedEmoticonPackage>()
            val itemList = ArrayList<DMPayedEmoticon>()
            for (bean in result.response!!) {
                val epackage = DMPayedEmoticonPackage()
                epackage.bannerPath = bean.bannerPath ?: ""
                epackage.tipBannerPath = bean.tipBannerPath ?: ""
                epackage.categoryId = bean.categoryId
                epackage.googleplaySku = bean.googleplaySku ?: ""
                epackage.packageId = bean.packId
                epackage.packName = bean.packName ?: ""
                // Every pack and every emoticon gets the signed-in user's userIntId, so rows from
                // different accounts stay apart.
                epackage.userIntId = UserInfoManager.instance().userIntId
                packList.add(epackage)
                // A pack whose items list is null throws here, before any database call.
                for (item in bean.items!!) {
                    val emoticon = DMPayedEmoticon()
                    emoticon.id = item.id
                    emoticon.resourceCode = item.resourceCode ?: ""
                    // Each emoticon links to its pack through the packageId just set, not through
                    // a field of the item bean.
                    emoticon.packId = epackage.packageId
                    emoticon.fileName = item.fileName ?: ""
                    emoticon.filePath200 = item.filePath200 ?: ""
                    emoticon.filePath400 = item.filePath400 ?: ""
                    emoticon.userId = UserInfoManager.instance().userIntId
                    emoticon.headGender = item.headGender
                    itemList.add(emoticon)
                }
            }
            // Emoticons are saved before packages, and the finally block ends the transaction even
            // when a save throws.
            DBManage.beginTransaction()
            try {
                DBManage.savePayedEmoticons(itemList)
                DBManage.savePayedEmoticonPackages(packList)
            } finally {
                DBManage.endTransaction()
            }
            SSDataProvider.getEmoticons4UserPayed(context, false, listener)
        } else {
            // For example, a failed refresh with three packs already shown re-reads them, while
            // one with none shown reports ERROR_DATA.
            if (listRef.element!!.isEmpty()) {
                val error = ServerErrorTypes.ERROR_DATA
                if (listener != null) listener.onFail(error)
            } else {
                SSDataProvider.getEmoticons4UserPayed(context, false, listener)
            }
        }
    }

    /**
     * Uses the same rule as the empty-response case, so a network error does not hide data the
     * caller already has.
     */
    override fun onFail(error: ServerErrorTypes?) {
        if (listRef.element!!.isEmpty()) {
            if (listener != null) listener.onFail(error)
        } else {
            SSDataProvider.getEmoticons4UserPayed(context, false, listener)
        }
    }


}
