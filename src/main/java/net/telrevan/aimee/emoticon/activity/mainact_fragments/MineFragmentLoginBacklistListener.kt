/*
 * Login callback that calls getExistsUserBacklist on the fragment once login succeeds; a failed
 * login is ignored.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import net.telrevan.aimee.aalogin.SSLoginUtil

/**
 * 登录成功后，加载黑名单数据
 *
 */
class MineFragmentLoginBacklistListener(
        private val fragment: MineFragment
):SSLoginUtil.SSLoginListerner {

    override fun onSuccess() {
        fragment.getExistsUserBacklist()
    }

    override fun onFail(failCode: Int) {
    }
}
