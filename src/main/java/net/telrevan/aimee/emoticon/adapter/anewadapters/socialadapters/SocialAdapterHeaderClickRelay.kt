/*
 * Routes each tap to SocialAdapter.onHeaderTapped with the adapter, the ref and the view; the ref
 * is not read here.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterHeaderClickRelay(private val adapter: SocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        SocialAdapter.onHeaderTapped(adapter, ref, view)
    }
}
