/*
 * Passes each click straight to NewSocialAdapter.onShareClick with the adapter, the holder box and
 * the clicked view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialAdapterHolderClick(val adapter: NewSocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        NewSocialAdapter.onShareClick(adapter, holderRef, v)
    }
}
