/*
 * Forwards each tap to HotSocialAdapter.forwardLikeClickOne with both refs, the adapter, the view
 * and the position fixed when this listener was built.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialPositionClickRelay(private val firstRef: Ref.ObjectRef<*>, private val adapter: HotSocialAdapter, private val secondRef: Ref.ObjectRef<*>, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        HotSocialAdapter.forwardLikeClickOne(firstRef, adapter, secondRef, position, view)
    }
}
