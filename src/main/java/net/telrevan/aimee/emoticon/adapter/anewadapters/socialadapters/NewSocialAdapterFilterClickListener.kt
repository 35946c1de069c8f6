/*
 * Passes each click, with the item reference, adapter and tapped view, to
 * NewSocialAdapter.columnOneWrap.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialAdapterFilterClickListener(
    val item: Ref.ObjectRef<*>,
    val adapter: NewSocialAdapter
) : View.OnClickListener {
    override fun onClick(it: View) =
        NewSocialAdapter.columnOneWrap(item, adapter, it)
}
