/*
 * Sends each click on the bound view to HotSocialAdapter.forwardCreatorClickTwo with the adapter,
 * holder box and view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialAdapterHolderShow(val adapter: HotSocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        HotSocialAdapter.forwardCreatorClickTwo(adapter, holderRef, v)
    }
}
