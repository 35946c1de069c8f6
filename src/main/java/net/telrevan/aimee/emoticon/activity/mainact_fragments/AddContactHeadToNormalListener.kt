/*
 * Reacts to the result of adding a head to the normal list. Both callbacks switch to the UI thread
 * before touching the fragment. On success, the companion marks the stored head as added and saves
 * the head list immediately. It then refreshes the adapter and asks the fragment to check for
 * changes. A failure only shows a toast.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_avator_sync.HeadSynUtil
import net.telrevan.aimee.changebody.operators.HeadManagerContacts
import net.telrevan.common.view.SystemBlackToast

class AddContactHeadToNormalListener(val fragment: HeadManageFragment,val bean:HeadInfoBean) : HeadSynUtil.Add2NormalListener {
    override fun onAdded(headInfoBean: HeadInfoBean) {
        ThreadUtils.runOnUiThread {
                runOnAdded(fragment,bean)
        }
    }

    override fun onFail() {
        ThreadUtils.runOnUiThread {
                runOnFail(fragment)
        }
    }

    companion object{
        /**
         * Looks up the stored head by the headUID of the bean given at construction, not the one
         * passed to onAdded.
         */
        fun runOnAdded(fragment: HeadManageFragment,headInfoBean1: HeadInfoBean){
            SystemBlackToast(
                    fragment.activity, fragment.getString(R.string.contact_list_add_success))
            HeadManagerContacts.getInstance().getHeadInfoByID(headInfoBean1.headUID).isAddedToNormal = true
            // The flag is set before saving, so the saved list includes it.
            HeadManagerContacts.getInstance().saveHeadInfosImiditly()
            fragment.adater.notifyDataSetChanged()
            fragment.checkIfChangedAndDeal()
        }

        fun runOnFail(fragment: HeadManageFragment){
            SystemBlackToast(
                    fragment.activity, fragment.getString(R.string.contact_list_add_fail))
        }
    }
}
