/*
 * Sends each tap to NewSocialAdapter.openItemWrap along with the adapter, the ref and the tapped
 * view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialClickRelay(private val adapter: NewSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        NewSocialAdapter.openItemWrap(adapter, ref, view)
    }
}
