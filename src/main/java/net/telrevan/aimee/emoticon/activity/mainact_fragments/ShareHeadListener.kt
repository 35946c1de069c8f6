/*
 * On a successful head sync, logs and passes the head to the fragment's shareHead. A failure shows
 * the fragment's sync-failure message. No dialog is closed here.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print
import net.telrevan.aimee.aa_avator_sync.HeadSynManageListener

class ShareHeadListener(val fragment: HeadManageFragment) : HeadSynManageListener {
    override fun onFail() {
        fragment.showSynFail()
    }

    override fun onSuccess(headInfoBean: HeadInfoBean) {
        Print.d("sqc", "checkAndDownLoadHead  : suc")
        fragment.shareHead(headInfoBean)
    }
}
