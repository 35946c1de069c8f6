/*
 * Forwards a click to NewSocialAdapter.onUserClick, passing the captured adapter, the shared
 * holder box and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialAdapterHolderOpen(val adapter: NewSocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        NewSocialAdapter.onUserClick(adapter, holderRef, v)
    }
}
