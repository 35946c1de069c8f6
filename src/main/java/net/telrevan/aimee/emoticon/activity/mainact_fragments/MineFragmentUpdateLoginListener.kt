/*
 * Handles the result of a RequestManage login: a TOken_over error signs the user out, every other
 * error is reported through UIUtil, and success does nothing.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.networks.ServerErrorTypes

import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.set.operators.LogOutManager
import net.telrevan.common.loading.UIUtil

class MineFragmentUpdateLoginListener(
        private val fragment: MineFragment
) : RequestManage.OnLoginListerner {
    /**
     * 登陆失败
     *
     * @param error 失败类型
     */
    override fun onFail(error: ServerErrorTypes) {
        // Only TOken_over leads to logout, with the fragment's activity passed to userLogOut.
        if (error == ServerErrorTypes.TOken_over) {
            LogOutManager.getInstance().userLogOut(fragment.mActivity)
        } else {
            UIUtil.showServerError(error)
        }
    }

    /**
     * 登陆成功
     */
    override fun onSuccse() {
    }
}
