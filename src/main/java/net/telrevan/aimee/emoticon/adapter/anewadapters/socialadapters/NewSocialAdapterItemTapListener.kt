/*
 * Sends each click, together with the item reference, adapter and tapped view, to
 * NewSocialAdapter.columnTwoWrap.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialAdapterItemTapListener(
    val item: Ref.ObjectRef<*>,
    val adapter: NewSocialAdapter
) : View.OnClickListener {
    override fun onClick(it: View) =
        NewSocialAdapter.columnTwoWrap(item, adapter, it)
}
