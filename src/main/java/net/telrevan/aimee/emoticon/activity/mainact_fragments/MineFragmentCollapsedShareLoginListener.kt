/*
 * Login callback that opens the current user's share page once login succeeds.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.config.UrlConfigs

/**
 * 跳转到分享页面
 *
 */
class MineFragmentCollapsedShareLoginListener(
        private val fragment: MineFragment
) : SSLoginUtil.SSLoginListerner {

    /**
     * Builds the link by appending "userid=" and the stored user's UserID to USER_SHARE_URL, then
     * opens it from the fragment's activity.
     */
    override fun onSuccess() {
        //分享
        JumpUtil.openUrl(fragment.mActivity, UrlConfigs.USER_SHARE_URL + "userid=" + UserInfoManager.instance().getUserInfo().UserID)
    }

    /**
     * A failed login opens nothing.
     */
    override fun onFail(failCode: Int) {
    }
}
