/*
 * Passes each tap to SocialAdapter.onDetailHolderClick with the adapter, the ref and the tapped
 * view, and holds no other state.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterDetailHolderClickRelay(private val adapter: SocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        SocialAdapter.onDetailHolderClick(adapter, ref, view)
    }
}
