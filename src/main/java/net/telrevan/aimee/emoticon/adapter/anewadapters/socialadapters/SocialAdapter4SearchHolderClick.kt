/*
 * Sends each click to SocialAdapter4Search.onItemClicked with the captured adapter, the holder box
 * and the clicked view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapter4SearchHolderClick(val adapter: SocialAdapter4Search, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        SocialAdapter4Search.onItemClicked(adapter, holderRef, v)
    }
}
