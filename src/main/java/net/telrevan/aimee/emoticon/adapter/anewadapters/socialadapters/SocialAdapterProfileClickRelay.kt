/*
 * Routes each tap to SocialAdapter.onProfileTapped with the adapter, the ref and the tapped view,
 * and keeps nothing else.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterProfileClickRelay(private val adapter: SocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        SocialAdapter.onProfileTapped(adapter, ref, view)
    }
}
