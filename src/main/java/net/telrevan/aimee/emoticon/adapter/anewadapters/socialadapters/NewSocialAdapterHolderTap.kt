/*
 * Forwards every click to NewSocialAdapter.onCommentClickWrap with the adapter, the shared holder
 * box and the clicked view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialAdapterHolderTap(val adapter: NewSocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        NewSocialAdapter.onCommentClickWrap(adapter, holderRef, v)
    }
}
