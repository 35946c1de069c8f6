/*
 * Runs after a login attempt: on success it has the fragment sync the user's public head, and a
 * failed login does nothing.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import net.telrevan.aimee.aalogin.SSLoginUtil

/**
 * 同步公共Avatar
 */
class SynMyPublicHeadLoginListener(val fragment: HeadManageFragment) : SSLoginUtil.SSLoginListerner {
    override fun onFail(code: Int) {
    }

    override fun onSuccess() {
        fragment.doSynMyPublicHead()
    }
}
