/*
 * Forwards each tap to SocialAdapter.onAvatarTapped with the adapter, the ref and the view, and
 * stores nothing else.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterAvatarClickRelay(private val adapter: SocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        SocialAdapter.onAvatarTapped(adapter, ref, view)
    }
}
