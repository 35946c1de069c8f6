/*
 * Forwards a click to HotTemplateAdapter.onAuthorClick, passing the captured adapter, the holder
 * box and the clicked view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotTemplateAdapterHolderClick(val adapter: HotTemplateAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        HotTemplateAdapter.onAuthorClick(adapter, holderRef, v)
    }
}
