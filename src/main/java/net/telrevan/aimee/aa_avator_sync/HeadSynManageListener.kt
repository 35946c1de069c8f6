/*
 * Outcome of HeadSynManage.downloadHead: the stored head, or failure.
 */
package net.telrevan.aimee.aa_avator_sync

import com.raltanor.renders.local.HeadInfoBean

interface HeadSynManageListener {
    fun onSuccess(headInfoBean: HeadInfoBean)
    fun onFail()
}
