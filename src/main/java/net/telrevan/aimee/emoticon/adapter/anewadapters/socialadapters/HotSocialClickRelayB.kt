package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialClickRelayB(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Delegates to forwardShareClickTwo; this listener adds no checks or state of its own.
     */
    override fun onClick(view: View) {
        HotSocialAdapter.forwardShareClickTwo(adapter, ref, view)
    }
}
