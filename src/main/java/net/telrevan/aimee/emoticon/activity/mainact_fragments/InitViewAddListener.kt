/*
 * On the UI thread, a successful add shows a toast, refreshes the adapter and runs the fragment's
 * change check. Stored heads are not marked or saved.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_avator_sync.HeadSynUtil
import net.telrevan.common.view.SystemBlackToast

class InitViewAddListener(val fragment: HeadManageFragment) : HeadSynUtil.Add2NormalListener {
    override fun onAdded(headInfoBean: HeadInfoBean) {
        ThreadUtils.runOnUiThread {
                runOnAdded(fragment)
        }
    }

    /**
     * Empty: a failed add shows no toast and leaves the list as it is.
     */
    override fun onFail() {

    }

    companion object{
        fun runOnAdded(fragment: HeadManageFragment){
            SystemBlackToast(
                    fragment.activity, fragment.getString(R.string.contact_list_add_success))
            fragment.adater.notifyDataSetChanged()
            fragment.checkIfChangedAndDeal()
        }
    }
}
