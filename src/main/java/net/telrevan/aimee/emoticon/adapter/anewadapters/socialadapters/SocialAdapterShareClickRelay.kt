package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterShareClickRelay(private val adapter: SocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Calls onShareTapped, which differs from the onShareButtonTapped that
     * SocialAdapterShareButtonClickRelay calls.
     */
    override fun onClick(view: View) {
        SocialAdapter.onShareTapped(adapter, ref, view)
    }
}
