package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.networks.ServerErrorTypes
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import net.telrevan.common.loading.UIUtil

/**
 * Runs after a phone-bind login. A returned public avatar goes to the bind chooser. A failed
 * request or a null avatar opens the camera for MHEADUID.
 */
class PhoneBindMyPublicListener(val fragment: HeadManageFragment) : RequestManage.MyPublicAvatarListener {
    override fun onFail(types: ServerErrorTypes?) {
        UIUtil.getInstance().dismissDialog()
        fragment.launchCameraActivity(fragment.MHEADUID)
    }

    override fun onGetAvatar(avatar: MyPublicAvatar?) {
        UIUtil.getInstance().dismissDialog()
        if (null != avatar)
            fragment.doBingPublicAvatarChooser(null,avatar)
        else
            fragment.launchCameraActivity(fragment.MHEADUID)
    }
}
