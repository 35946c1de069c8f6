/*
 * Passes each click on to SocialAdapter.onTwoMenuClick with the captured adapter, the holder box
 * and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterHolderShow(val adapter: SocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        SocialAdapter.onTwoMenuClick(adapter, holderRef, v)
    }
}
