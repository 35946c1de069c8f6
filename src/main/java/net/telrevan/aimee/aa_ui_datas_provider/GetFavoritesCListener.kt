/*
 * Fetches favourite cartoons from the server and saves them before handing off to the provider. A
 * null result or response throws at the !! checks, and an empty list is passed to onFail as
 * ERROR_OTHER. onFail then reports the error only when the caller's list is empty and otherwise
 * re-reads the stored favourites.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import android.content.Context

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aadbs.entity.DMFavorateCartoon
import net.telrevan.aimee.anewrequests.serverbeans.favorite.FavoriteResult

/**
 * Saves favourite cartoons from the server, then reloads them through getFavoriteCartoons.
 */
class GetFavoritesCListener : BaseReqListener<FavoriteResult> {

    private val context: Context

    private val listener: SSDataProvider.OnGetFavoriteCListerner?

    private val cateId: Ref.IntRef

    private val listRef: Ref.ObjectRef<MutableList<DMFavorateCartoon>>

    constructor(listRef: Ref.ObjectRef<MutableList<DMFavorateCartoon>>, listener: SSDataProvider.OnGetFavoriteCListerner?, context: Context, cateId: Ref.IntRef) {
        this.listRef = listRef
        this.listener = listener
        this.context = context
        this.cateId = cateId
    }

    override fun onSuccess(result: FavoriteResult?) {
        // Sending an empty response to onFail means a user with no server favourites still sees
        // any cartoons already loaded.
        if (result!!.response!!.size == 0) {
            onFail(ServerErrorTypes.ERROR_OTHER)
            return
        } else {
            val packList = ArrayList<DMFavorateCartoon>()
            // The list is saved in reverse order: a response [A, B, C] is saved as C, B, A.
            for (bean in result.response!!.reversed()) {
                val cartoon = DMFavorateCartoon()
                // Null resource codes are stored as an empty string, the same as the ?: defaults
                // below.
                cartoon.resourceCode = if (bean.resourceCode != null) bean.resourceCode!! else ""
                // The IntRef passed in as cateId supplies the value stored as userId.
                cartoon.userId = cateId.element
                cartoon.id = bean.id
                cartoon.fileName = bean.fileName ?: ""
                cartoon.filePathSmall = bean.filePathSmall ?: ""
                cartoon.filePathBig = bean.filePathBig ?: ""
                cartoon.needPay = bean.needPay
                cartoon.headGender = bean.headGender
                cartoon.previewPath = bean.previewPath
                cartoon.hasGif = bean.hasGif
                cartoon.gifFileName = bean.gifFileName
                cartoon.gifFilePathBig = bean.gifFilePathBig
                cartoon.gifFilePathSmall = bean.gifFilePathSmall
                packList.add(cartoon)
            }
            DBManage.saveFavoriteCartoons(packList)
            SSDataProvider.getFavoriteCartoons(context, false, listener)
        }
    }

    /**
     * Shared by the empty-response path, so ERROR_OTHER reaches the listener only when listRef
     * holds no cartoons.
     */
    override fun onFail(error: ServerErrorTypes?) {
        if (listRef.element!!.isEmpty()) {
            if (listener != null) listener.onFail(error)
        } else {
            SSDataProvider.getFavoriteCartoons(context, false, listener)
        }
    }


}
