/*
 * Stores hair colours from a non-empty server response in the database through
 * SSDataProvider.saveHairColorsToDb.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.anewrequests.serverbeans.dressings.HairColorResult

class GetHairColorsListener : BaseReqListener<HairColorResult>() {

    override fun onSuccess(result: HairColorResult?) {
        if (result != null && result.response.isNotEmpty()) {
            SSDataProvider.saveHairColorsToDb(result)
        }
    }

    /**
     * Failures are ignored: no callback, retry or log.
     */
    override fun onFail(error: ServerErrorTypes?) {

    }
}
