/*
 * Both callbacks close the loading dialog before choosing the next step. An avatar goes to the
 * bind chooser with a null first argument, and any other result opens the camera.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.networks.ServerErrorTypes
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import net.telrevan.common.loading.UIUtil

/**
 * Same behaviour as PhoneBindMyPublicListener. Binds the returned avatar, or falls back to the
 * camera for MHEADUID.
 */
class PhoneBindAvatarListener(val fragment: HeadManageFragment) : RequestManage.MyPublicAvatarListener {
    /**
     * A server error of any type, including a null one, is handled the same as having no avatar.
     */
    override fun onFail(types: ServerErrorTypes?) {
        UIUtil.getInstance().dismissDialog()
        fragment.launchCameraActivity(fragment.MHEADUID)
    }

    override fun onGetAvatar(avatar: MyPublicAvatar?) {
        UIUtil.getInstance().dismissDialog()
        // Example: a successful request that returns a null avatar takes the else branch and opens
        // the camera, just as onFail does.
        if (null != avatar)
            fragment.doBingPublicAvatarChooser(null,avatar)
        else
            fragment.launchCameraActivity(fragment.MHEADUID)
    }
}
