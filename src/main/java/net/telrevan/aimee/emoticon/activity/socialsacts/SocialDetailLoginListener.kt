/*
 * Login listener for the detail screen: a successful login adds the current social item to
 * favorites, and a failure is ignored.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import net.telrevan.aimee.aalogin.SSLoginUtil

class SocialDetailLoginListener(private val act: SocialDetailAct) : SSLoginUtil.SSLoginListerner {
    override fun onFail(errorCode: Int) {
    }

    override fun onSuccess() {
        act.addFavorites(act.socialItem)
    }

}
