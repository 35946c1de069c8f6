/*
 * Starts the activity's public-head sync once login succeeds. A failed login is ignored with no
 * feedback.
 */
package net.telrevan.aimee.aaheadmanage

import net.telrevan.aimee.aalogin.SSLoginUtil

class SynMyPublicHeadPhoneBindLoginListener(private val activity: HeadManageAct) : SSLoginUtil.SSLoginListerner {
    override fun onSuccess() {
        activity.doSynMyPublicHead()
    }

    override fun onFail(code: Int) {

    }
}
