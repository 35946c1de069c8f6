package net.telrevan.aimee.aaheadmanage

import com.raltanor.networks.ServerErrorTypes
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import net.telrevan.common.loading.UIUtil

/**
 * An existing public avatar is offered for binding. On failure, or when none is returned, the
 * camera opens for the current headUidKey.
 */
class MakeNewPublicAvatarListener(private val activity: HeadManageAct) : RequestManage.MyPublicAvatarListener {
    override fun onFail(types: ServerErrorTypes?) {
        UIUtil.getInstance().dismissDialog()
        activity.openCamera(activity.headUidKey)
    }

    override fun onGetAvatar(avatar: MyPublicAvatar?) {
        UIUtil.getInstance().dismissDialog()
        if (avatar != null) {
            activity.doBingPublicAvatarChooser(null, avatar)
        } else {
            activity.openCamera(activity.headUidKey)
        }
    }
}
