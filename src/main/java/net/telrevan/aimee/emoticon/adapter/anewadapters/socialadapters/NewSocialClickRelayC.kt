package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialClickRelayC(private val adapter: NewSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Every tap calls remixWrap with the same adapter and ref given at construction.
     */
    override fun onClick(view: View) {
        NewSocialAdapter.remixWrap(adapter, ref, view)
    }
}
