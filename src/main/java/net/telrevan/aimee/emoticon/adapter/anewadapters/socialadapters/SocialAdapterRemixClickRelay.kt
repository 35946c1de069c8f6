/*
 * Passes each tap to SocialAdapter.onRemixTapped with the adapter, the ref and the view; no state
 * is kept.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterRemixClickRelay(private val adapter: SocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        SocialAdapter.onRemixTapped(adapter, ref, view)
    }
}
