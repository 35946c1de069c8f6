/*
 * Shares a head once its sync succeeds: success logs and hands the synced head to
 * activity.shareHead, while failure calls notifyAddFailed.
 */
package net.telrevan.aimee.aaheadmanage

import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print
import net.telrevan.aimee.aa_avator_sync.HeadSynManageListener

class OnClickShareListener(private val activity: HeadManageAct) : HeadSynManageListener {
    override fun onFail() {
        activity.notifyAddFailed()
    }

    override fun onSuccess(headInfoBean: HeadInfoBean) {
        Print.d("sqc", "checkAndDownLoadHead  : suc")
        activity.shareHead(headInfoBean)
    }
}
