/*
 * After a successful login, shows a loading dialog and requests the user's public head.
 * PhoneBindMyPublicListener closes that dialog. A failed login only closes it.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.common.loading.UIUtil

class PhoneBindLoginListener(val fragment: HeadManageFragment) : SSLoginUtil.SSLoginListerner {
    override fun onFail(code: Int) {
        UIUtil.getInstance().dismissDialog()
    }

    override fun onSuccess() {
        UIUtil.getInstance().showLoading(fragment.activity, null)
        fragment.getMyPublicHead(PhoneBindMyPublicListener(fragment))
    }
}
