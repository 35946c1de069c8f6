/*
 * Sends each tap to NewSocialAdapter.columnThreeWrap with the ref, the adapter and the view, and
 * keeps no other state.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialRefClickRelay(private val ref: Ref.ObjectRef<*>, private val adapter: NewSocialAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        NewSocialAdapter.columnThreeWrap(ref, adapter, view)
    }
}
