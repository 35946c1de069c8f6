/*
 * Forwards the result of a token login from RequestManage to the listener that SSLoginUtil
 * currently holds. Any failure, whatever its type, is reported with SSLoginUtil's single fail
 * code.
 */
package net.telrevan.aimee.aalogin

import com.raltanor.networks.ServerErrorTypes
import net.telrevan.aimee.anewrequests.requests.RequestManage

internal class OnGetTokenLoginListener : RequestManage.OnLoginListerner {
    override fun onSuccse() {
        val listerner = SSLoginUtil.getListener()
        listerner?.onSuccess()
    }

    override fun onFail(types: ServerErrorTypes?) {
        val listerner = SSLoginUtil.getListener()
        listerner?.onFail(SSLoginUtil.getFailCode())
    }
}
