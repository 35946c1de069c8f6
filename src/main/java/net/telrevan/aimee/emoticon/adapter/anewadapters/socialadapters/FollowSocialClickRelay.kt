package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Keeps no state of its own; each tap forwards the adapter, ref and view to menuClickBridge.
 */
class FollowSocialClickRelay(private val adapter: FollowSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        FollowSocialAdapter.menuClickBridge(adapter, ref, view)
    }
}
