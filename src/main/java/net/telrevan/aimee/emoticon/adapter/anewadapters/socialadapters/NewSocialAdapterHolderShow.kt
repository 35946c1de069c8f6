/*
 * Hands each click to NewSocialAdapter.openCreatorWrap along with the captured adapter, the holder
 * box and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialAdapterHolderShow(val adapter: NewSocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        NewSocialAdapter.openCreatorWrap(adapter, holderRef, v)
    }
}
