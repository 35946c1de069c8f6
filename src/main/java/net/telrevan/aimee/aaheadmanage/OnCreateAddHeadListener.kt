/*
 * Reports the result of adding a head to the normal list. Both callbacks post a runnable to the
 * activity's UI thread, passing only the activity. The companion helpers show a success or failure
 * toast, and on success they also notify the adapter and reload the heads. Unlike the contact
 * listener, no stored head record is flagged or saved here.
 */
package net.telrevan.aimee.aaheadmanage

import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_avator_sync.HeadSynUtil
import net.telrevan.common.view.SystemBlackToast

class OnCreateAddHeadListener(private val activity: HeadManageAct) : HeadSynUtil.Add2NormalListener {
    override fun onAdded(headInfoBean2: HeadInfoBean) {
        activity.runOnUiThread(AddSuccessRunnable(activity))

    }

    override fun onFail() {
        activity.runOnUiThread(AddFailRunnable(activity))
    }

    companion object {
        fun postAddFailToast(activity: HeadManageAct) {
            showAddFailToast(activity)
        }

        fun postAddSuccess(activity: HeadManageAct) {
            showAddSuccessAndRefresh(activity)
        }

        /**
         * The adapter is notified before refreshHeads, the same order as the contact
         * variant.
         */
        private fun showAddSuccessAndRefresh(activity: HeadManageAct) {
            SystemBlackToast(activity, activity.getString(R.string.contact_list_add_success))
            activity.adater.notifyDataSetChanged()
            activity.refreshHeads()
        }

        private fun showAddFailToast(activity: HeadManageAct) {
            SystemBlackToast(activity, activity.getString(R.string.contact_list_add_fail))
        }
    }
}
