/*
 * Handles the public avatar lookup started after a successful login. A returned avatar opens the
 * fragment's chooser together with the shared head; a failure or a null avatar falls back to
 * doBingPublicAvatar.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar

/**
 * 用于连接App和Avatar的关系
 */
class BingPublicAvatarOnSuccessListener(val fragment: HeadManageFragment,
                                        val headInfoBean: Ref.ObjectRef<HeadInfoBean>) : RequestManage.MyPublicAvatarListener {
    override fun onFail(types: ServerErrorTypes?) {
        fragment.doBingPublicAvatar()
    }

    override fun onGetAvatar(avatar: MyPublicAvatar?) {
        if (avatar != null)
            // The head is taken from the reference only now, so a head swapped into it during
            // login is the one used.
            fragment.doBingPublicAvatarChooser(headInfoBean.element, avatar)
        else
            fragment.doBingPublicAvatar()
    }
}
