/*
 * Forwards every click to SocialAdapter.onOtherMenuClick with the stored adapter, the shared
 * holder box and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterHolderPress(val adapter: SocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        SocialAdapter.onOtherMenuClick(adapter, holderRef, v)
    }
}
