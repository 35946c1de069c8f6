/*
 * Routes each click to SocialAdapter.onDetailClick together with the captured adapter, the holder
 * box and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterHolderOpen(val adapter: SocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        SocialAdapter.onDetailClick(adapter, holderRef, v)
    }
}
