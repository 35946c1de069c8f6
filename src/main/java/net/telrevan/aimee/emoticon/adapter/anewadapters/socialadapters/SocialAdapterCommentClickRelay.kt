/*
 * Sends each tap to SocialAdapter.onCommentTapped, which is separate from onCommentButtonTapped
 * and onTwoCommentTapped, with the adapter, ref and view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterCommentClickRelay(private val adapter: SocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        SocialAdapter.onCommentTapped(adapter, ref, view)
    }
}
