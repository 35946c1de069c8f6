/*
 * Hands a non-empty dressing category response to SSDataProvider.saveDressingCatesToDb. Nothing is
 * called back, and failures or an empty list are dropped.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingCateResult

/**
 * 拉取服务器数据后，交给SSDataProvider保存
 */
internal class DressingCatesSaveCallback : BaseReqListener<DressingCateResult>() {

    override fun onFail(error: ServerErrorTypes?) {

    }

    override fun onSuccess(result: DressingCateResult?) {
        if (result?.response?.isNotEmpty() == true) {
            // A null response or an empty list never reaches the save call.
            SSDataProvider.saveDressingCatesToDb(result)
        }

    }
}
