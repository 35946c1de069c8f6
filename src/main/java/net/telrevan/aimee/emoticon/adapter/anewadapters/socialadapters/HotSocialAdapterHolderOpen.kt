/*
 * Passes clicks to HotSocialAdapter.forwardUserClickTwo with the captured adapter, the shared
 * holder box and the clicked view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialAdapterHolderOpen(val adapter: HotSocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        HotSocialAdapter.forwardUserClickTwo(adapter, holderRef, v)
    }
}
