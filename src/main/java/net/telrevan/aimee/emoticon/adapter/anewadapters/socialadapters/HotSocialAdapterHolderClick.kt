/*
 * Forwards a click to HotSocialAdapter.forwardCommentClickFour with the adapter and the holder
 * box, unchanged, plus the clicked view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialAdapterHolderClick(val adapter: HotSocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        HotSocialAdapter.forwardCommentClickFour(adapter, holderRef, v)
    }
}
