/*
 * After login succeeds, it shows the loading dialog and requests the user's public avatar, and
 * MakeNewPublicAvatarListener later dismisses that dialog. Failure only dismisses the dialog.
 */
package net.telrevan.aimee.aaheadmanage

import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.common.loading.UIUtil

class PhoneBindLoginListener(private val activity: HeadManageAct) : SSLoginUtil.SSLoginListerner {

    override fun onFail(error: Int) {
        UIUtil.getInstance().dismissDialog()
    }

    override fun onSuccess() {
        UIUtil.getInstance().showLoading(activity, null)
        activity.requestMyPublicAvatar(MakeNewPublicAvatarListener(activity))
    }
}
