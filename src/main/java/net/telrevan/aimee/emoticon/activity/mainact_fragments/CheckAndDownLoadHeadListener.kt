/*
 * Wraps another HeadSynManageListener and forwards both outcomes to it. A successful head is
 * stored on the contact first, and the loading dialog is closed after either result.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.aa_avator_sync.HeadSynManageListener
import net.telrevan.aimee.aaheadmanage.ContactsBean
import net.telrevan.common.loading.UIUtil

class CheckAndDownLoadHeadListener(val contactsBean: ContactsBean, val listener: HeadSynManageListener) : HeadSynManageListener {
    override fun onFail() {
        listener.onFail()
        UIUtil.getInstance().dismissDialog()
    }

    override fun onSuccess(headInfoBean: HeadInfoBean) {
        // Storing the head first means the wrapped listener already sees the contact with its head
        // attached.
        contactsBean.headInfo = headInfoBean
        listener.onSuccess(headInfoBean)
        UIUtil.getInstance().dismissDialog()
    }
}
