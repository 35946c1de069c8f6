/*
 * Forwards each tap to NewSocialAdapter.likeThreeWrap with both refs, the adapter, the view and
 * the position captured at construction.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialPositionClickRelay(private val firstRef: Ref.ObjectRef<*>, private val adapter: NewSocialAdapter, private val secondRef: Ref.ObjectRef<*>, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        NewSocialAdapter.likeThreeWrap(firstRef, adapter, secondRef, position, view)
    }
}
