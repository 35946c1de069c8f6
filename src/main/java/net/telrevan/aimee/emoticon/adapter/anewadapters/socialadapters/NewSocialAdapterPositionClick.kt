/*
 * Forwards a click to NewSocialAdapter.likeClickWrap with two boxes, the adapter and a position
 * fixed at construction.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The position is stored once and not updated, but both boxes are passed by reference, so their
 * current elements are read at click time.
 */
class NewSocialAdapterPositionClick(val holderRef: Ref.ObjectRef<*>, val adapter: NewSocialAdapter, val viewRef: Ref.ObjectRef<*>, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        NewSocialAdapter.likeClickWrap(holderRef, adapter, viewRef, position, v)
    }
}
