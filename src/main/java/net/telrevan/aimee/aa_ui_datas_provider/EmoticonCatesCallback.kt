/*
 * Passes a non-empty emoticon category response to SSDataProvider.saveEmoticonCatesToDb for
 * storage. No listener exists, so failures and empty lists end silently.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBeanResult

/**
 * 拉取表情分类后，交给SSDataProvider保存
 */
internal class EmoticonCatesCallback : BaseReqListener<SSEmoticonThemeBeanResult>() {

    override fun onFail(error: ServerErrorTypes?) {}

    override fun onSuccess(result: SSEmoticonThemeBeanResult?) {
        if (result?.response?.isNotEmpty() == true) {
            // A null response or an empty response list skips the save entirely.
            SSDataProvider.saveEmoticonCatesToDb(result)
        }

    }
}
