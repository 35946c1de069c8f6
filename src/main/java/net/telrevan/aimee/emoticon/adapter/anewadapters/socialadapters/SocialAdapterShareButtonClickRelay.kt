package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterShareButtonClickRelay(private val adapter: SocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Forwards to onShareButtonTapped, which differs from the onShareTapped that
     * SocialAdapterShareClickRelay calls.
     */
    override fun onClick(view: View) {
        SocialAdapter.onShareButtonTapped(adapter, ref, view)
    }
}
