/*
 * Login callback whose success and failure handlers both do nothing, so login runs with no
 * follow-up.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import net.telrevan.aimee.aalogin.SSLoginUtil

/**
 * 跳转登录后的回调，不做处理
 */
class MineFragmentGotoLoginListener : SSLoginUtil.SSLoginListerner {
    override fun onSuccess() {
    }

    override fun onFail(failCode: Int) {
    }
}
