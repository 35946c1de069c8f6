/*
 * Forwards each tap to SocialAdapter.onCommentButtonTapped, not onCommentTapped, with the adapter,
 * the ref and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterCommentButtonClickRelay(private val adapter: SocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        SocialAdapter.onCommentButtonTapped(adapter, ref, view)
    }
}
