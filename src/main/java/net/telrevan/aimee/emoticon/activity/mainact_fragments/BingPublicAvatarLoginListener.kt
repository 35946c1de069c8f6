/*
 * Runs after a login attempt. On success it asks the fragment for the user's public head and
 * passes a BingPublicAvatarOnSuccessListener built from the same fragment and head reference, so
 * the reply continues there.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import com.raltanor.renders.local.HeadInfoBean
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.aalogin.SSLoginUtil

/**
 * 用于连接App和Avatar的关系
 */
class BingPublicAvatarLoginListener(val fragment: HeadManageFragment,
                                    val headInfoBean: Ref.ObjectRef<HeadInfoBean>) : SSLoginUtil.SSLoginListerner {
    /**
     * A failed login ends the flow here, with no call back into the fragment.
     */
    override fun onFail(code: Int) {
    }

    override fun onSuccess() {
        fragment.getMyPublicHead(BingPublicAvatarOnSuccessListener(fragment, headInfoBean))
    }
}
