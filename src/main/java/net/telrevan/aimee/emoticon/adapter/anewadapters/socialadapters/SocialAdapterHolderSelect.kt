/*
 * Sends each click to SocialAdapter.onCreatorBadgeClick with the adapter, the holder box and the
 * clicked view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterHolderSelect(val adapter: SocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        SocialAdapter.onCreatorBadgeClick(adapter, holderRef, v)
    }
}
