/*
 * Login callback that calls getRelationships on the fragment once login succeeds, and does nothing
 * when login fails.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import net.telrevan.aimee.aalogin.SSLoginUtil

/**
 * 登录成功后，加载关系数据
 *
 */
class MineFragmentLoginRelationshipListener(
        private val fragment: MineFragment
) : SSLoginUtil.SSLoginListerner {

    override fun onSuccess() {
        fragment.getRelationships()
    }

    override fun onFail(failCode: Int) {
    }

}
