/*
 * Fetches favourite emoticons from the server, saves them, and hands off to
 * SSDataProvider.getFavoriteEmoticons. A null result or response throws at the !! checks, and an
 * empty list goes to onFail as ERROR_OTHER. The caller's list then decides between reporting that
 * error to the optional listener and re-reading what is stored.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import android.content.Context

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aadbs.entity.DMFavorateEmoticon
import net.telrevan.aimee.anewrequests.serverbeans.favorite.FavoriteResult

/**
 * Saves favourite emoticons from the server, then reloads them through getFavoriteEmoticons.
 */
class GetFavoritesEListener : BaseReqListener<FavoriteResult> {

    private val context: Context

    private val listener: SSDataProvider.OnGetFavoriteListerner?

    private val cateId: Ref.IntRef

    private val listRef: Ref.ObjectRef<MutableList<DMFavorateEmoticon>>

    constructor(listRef: Ref.ObjectRef<MutableList<DMFavorateEmoticon>>, listener: SSDataProvider.OnGetFavoriteListerner?, context: Context, cateId: Ref.IntRef) {
        this.listRef = listRef
        this.listener = listener
        this.context = context
        this.cateId = cateId
    }

    override fun onSuccess(result: FavoriteResult?) {
        // An empty server list never clears stored favourites; it only falls back to onFail.
        if (result!!.response!!.size == 0) {
            onFail(ServerErrorTypes.ERROR_OTHER)
            return
        } else {
            val packList = ArrayList<DMFavorateEmoticon>()
            // The response is saved in reverse, so its last entry is saved first.
            for (bean in result.response!!.reversed()) {
                val emoticon = DMFavorateEmoticon()
                emoticon.resourceCode = if (bean.resourceCode != null) bean.resourceCode!! else ""
                // The value of the cateId IntRef is stored as each emoticon's userId.
                emoticon.userId = cateId.element
                emoticon.id = bean.id
                emoticon.fileName = bean.fileName ?: ""
                emoticon.filePathSmall = bean.filePathSmall ?: ""
                emoticon.filePathBig = bean.filePathBig ?: ""
                emoticon.headGender = bean.headGender
                emoticon.previewPath = bean.previewPath
                emoticon.keyFramePath = bean.keyFramePath
                packList.add(emoticon)
            }
            DBManage.saveFavoriteEmoticons(packList)
            SSDataProvider.getFavoriteEmoticons(context, false, listener)
        }
    }

    /**
     * A listener is told of the failure only when the caller has no emoticons to show.
     */
    override fun onFail(error: ServerErrorTypes?) {
        if (listRef.element!!.isEmpty()) {
            if (listener != null) listener.onFail(error)
        } else {
           SSDataProvider.getFavoriteEmoticons(context, false, listener)
        }
    }


}
