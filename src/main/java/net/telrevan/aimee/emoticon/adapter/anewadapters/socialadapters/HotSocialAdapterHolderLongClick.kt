/*
 * Forwards a long click to HotSocialAdapter.forwardCopyLongClickTwo; its Boolean result tells
 * Android whether the long click was consumed.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialAdapterHolderLongClick(val adapter: HotSocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return HotSocialAdapter.forwardCopyLongClickTwo(adapter, holderRef, v)
    }
}
