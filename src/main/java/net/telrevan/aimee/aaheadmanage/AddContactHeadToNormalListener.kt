/*
 * Reports the result of adding a contact's head to the normal list. onAdded and onFail each post a
 * runnable to the activity's UI thread, built from the activity and, on success, from the head
 * given to the constructor. The companion helpers do the visible work on the caller's thread. They
 * show a toast in both cases, and on success they also update the stored head record, then the
 * adapter and the head list.
 */
package net.telrevan.aimee.aaheadmanage

import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_avator_sync.HeadSynUtil
import net.telrevan.aimee.changebody.operators.HeadManagerContacts
import net.telrevan.common.view.SystemBlackToast

class AddContactHeadToNormalListener(private val activity: HeadManageAct, private val headInfo: HeadInfoBean) : HeadSynUtil.Add2NormalListener {
    override fun onAdded(headInfoBean2: HeadInfoBean) {
        activity.runOnUiThread(AddContactSuccessRunnable(activity, headInfo))

    }

    override fun onFail() {
        activity.runOnUiThread(AddContactFailRunnable(activity))
    }

    companion object {
        fun postAddFailToast(activity: HeadManageAct) {
            showAddFailToast(activity)
        }

        fun postAddSuccess(activity: HeadManageAct, headInfo: HeadInfoBean) {
            showAddSuccessAndRefresh(activity, headInfo)
        }

        private fun showAddSuccessAndRefresh(activity: HeadManageAct, headInfo: HeadInfoBean) {
            SystemBlackToast(activity, activity.getString(R.string.contact_list_add_success))
            // The flag is set on the record that HeadManagerContacts finds by headUID and saved at
            // once, before the list is redrawn.
            HeadManagerContacts.getInstance().getHeadInfoByID(headInfo.headUID).isAddedToNormal = true
            HeadManagerContacts.getInstance().saveHeadInfosImiditly()
            activity.adater.notifyDataSetChanged()
            activity.refreshHeads()
        }

        private fun showAddFailToast(activity: HeadManageAct) {
            SystemBlackToast(activity, activity.getString(R.string.contact_list_add_fail))
        }
    }
}
