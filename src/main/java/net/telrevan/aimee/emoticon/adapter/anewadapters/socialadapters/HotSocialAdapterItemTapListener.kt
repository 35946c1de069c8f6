/*
 * Hands each click, with the item reference, adapter and tapped view, to
 * HotSocialAdapter.forwardColumnTwo.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialAdapterItemTapListener(
    val item: Ref.ObjectRef<*>,
    val adapter: HotSocialAdapter
) : View.OnClickListener {
    override fun onClick(it: View) =
        HotSocialAdapter.forwardColumnTwo(item, adapter, it)
}
