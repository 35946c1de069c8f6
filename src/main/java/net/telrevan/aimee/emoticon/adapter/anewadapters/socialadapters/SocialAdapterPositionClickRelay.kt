/*
 * Forwards each tap to SocialAdapter.onPositionedItemClick with both refs, the adapter, the view
 * and the position fixed when this listener was made.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterPositionClickRelay(private val firstRef: Ref.ObjectRef<*>, private val adapter: SocialAdapter, private val secondRef: Ref.ObjectRef<*>, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        SocialAdapter.onPositionedItemClick(firstRef, adapter, secondRef, position, view)
    }
}
