/*
 * Wraps another sync listener. On success it first stores the synced head on the contact and then
 * forwards the call, so the wrapped listener sees the updated contact. It dismisses the dialog
 * after forwarding.
 */
package net.telrevan.aimee.aaheadmanage

import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.aa_avator_sync.HeadSynManageListener
import net.telrevan.common.loading.UIUtil

class CheckAndDownLoadHeadListener(private val contact: ContactsBean, private val listener: HeadSynManageListener) : HeadSynManageListener {
    override fun onFail() {
        listener.onFail()
        UIUtil.getInstance().dismissDialog()
    }

    override fun onSuccess(headInfoBean: HeadInfoBean) {
        contact.headInfo = headInfoBean
        listener.onSuccess(headInfoBean)
        UIUtil.getInstance().dismissDialog()
    }
}
