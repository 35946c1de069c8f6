/*
 * Sends each tap to SocialAdapter.onNameTapped, which is distinct from onUsernameTapped, with the
 * adapter, ref and view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterNameClickRelay(private val adapter: SocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        SocialAdapter.onNameTapped(adapter, ref, view)
    }
}
