/*
 * Sends each tap to SocialAdapter.onTwoCommentTapped, which is separate from onCommentTapped, with
 * the adapter, the ref and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterTwoCommentClickRelay(private val adapter: SocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        SocialAdapter.onTwoCommentTapped(adapter, ref, view)
    }
}
