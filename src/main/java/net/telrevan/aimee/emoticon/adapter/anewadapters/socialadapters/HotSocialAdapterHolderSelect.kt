/*
 * Forwards a click to HotSocialAdapter.forwardCommentClickTwo, passing the adapter, the holder box
 * (not its element) and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialAdapterHolderSelect(val adapter: HotSocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        HotSocialAdapter.forwardCommentClickTwo(adapter, holderRef, v)
    }
}
