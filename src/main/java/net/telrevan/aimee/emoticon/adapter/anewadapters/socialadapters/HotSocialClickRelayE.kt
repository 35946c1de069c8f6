package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialClickRelayE(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * forwardMenuClickFour receives the adapter first, then the ref, then the view.
     */
    override fun onClick(view: View) {
        HotSocialAdapter.forwardMenuClickFour(adapter, ref, view)
    }
}
