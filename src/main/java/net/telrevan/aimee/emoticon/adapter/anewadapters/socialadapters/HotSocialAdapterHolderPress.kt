/*
 * Routes each click to HotSocialAdapter.forwardRemixClick, passing the stored adapter, the holder
 * box itself and the tapped view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialAdapterHolderPress(val adapter: HotSocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        HotSocialAdapter.forwardRemixClick(adapter, holderRef, v)
    }
}
