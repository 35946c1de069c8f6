/*
 * Forwards a click to SocialAdapterSimple.onItemClick3, passing the captured adapter, the shared
 * holder box and the clicked view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterSimpleHolderClick(val adapter: SocialAdapterSimple, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        SocialAdapterSimple.onItemClick3(adapter, holderRef, v)
    }
}
