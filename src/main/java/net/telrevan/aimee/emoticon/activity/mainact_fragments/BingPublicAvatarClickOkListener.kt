/*
 * Handles the reply to a public avatar lookup. When the server returns an avatar, the fragment
 * opens its chooser with that avatar and the head held in the shared reference; on failure or a
 * null avatar it falls back to doBingPublicAvatar.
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
class BingPublicAvatarClickOkListener(val fragment: HeadManageFragment,
                                      val headInfoBean: Ref.ObjectRef<HeadInfoBean>) : RequestManage.MyPublicAvatarListener {
    override fun onFail(types: ServerErrorTypes?) {
        fragment.doBingPublicAvatar()
    }

    override fun onGetAvatar(avatar: MyPublicAvatar?) {
        if (avatar != null)
            // headInfoBean.element is read when the reply arrives, so whatever head the reference
            // holds at that moment is used.
            fragment.doBingPublicAvatarChooser(headInfoBean.element, avatar)
        else
            fragment.doBingPublicAvatar()
    }
}
