/*
 * Forwards a click to HotSocialAdapter.likeClick, carrying two boxes, the adapter and the position
 * fixed when the listener was made.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The position is copied at construction and never refreshed, while both boxes are passed as
 * objects, so the callee reads whatever element they hold when the click happens.
 */
class HotSocialAdapterPositionClick(val holderRef: Ref.ObjectRef<*>, val adapter: HotSocialAdapter, val viewRef: Ref.ObjectRef<*>, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        HotSocialAdapter.likeClick(holderRef, adapter, viewRef, position, v)
    }
}
