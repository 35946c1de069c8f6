/*
 * Runs after a login attempt. On success it requests the user's public avatar. If one is returned,
 * it opens the chooser with the HeadInfoBean that the ref holds at reply time. A null avatar or a
 * failed request falls back to doBingPublicAvatar. A failed login does nothing.
 */
package net.telrevan.aimee.aaheadmanage

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar

class ShowBingPublicAvatarLoginListener(private val activity: HeadManageAct, private val infoBeanRef: Ref.ObjectRef<HeadInfoBean>) : SSLoginUtil.SSLoginListerner {
    override fun onSuccess() {
        activity.requestMyPublicAvatar(object : RequestManage.MyPublicAvatarListener {
            override fun onFail(types: ServerErrorTypes?) {
                activity.doBingPublicAvatar()
            }

            override fun onGetAvatar(avatar: MyPublicAvatar?) {
                if (avatar != null) {
                    activity.doBingPublicAvatarChooser(infoBeanRef.element, avatar)
                } else {
                    activity.doBingPublicAvatar()
                }
            }
        })
    }

    override fun onFail(code: Int) {

    }
}
