/*
 * Forwards clicks to NewSocialAdapter.onCommentClickWrap2 with the adapter, the holder box (not
 * its current element) and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialAdapterHolderSelect(val adapter: NewSocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        NewSocialAdapter.onCommentClickWrap2(adapter, holderRef, v)
    }
}
