/*
 * Forwards each click to SocialAdapter.onHolderMenuClick, passing the adapter, the holder box
 * itself and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterHolderTap(val adapter: SocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        SocialAdapter.onHolderMenuClick(adapter, holderRef, v)
    }
}
