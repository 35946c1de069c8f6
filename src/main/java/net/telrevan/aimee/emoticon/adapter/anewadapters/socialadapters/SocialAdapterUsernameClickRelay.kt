/*
 * Routes each tap to SocialAdapter.onUsernameTapped, which is distinct from onNameTapped, with the
 * adapter, the ref and the tapped view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterUsernameClickRelay(private val adapter: SocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        SocialAdapter.onUsernameTapped(adapter, ref, view)
    }
}
