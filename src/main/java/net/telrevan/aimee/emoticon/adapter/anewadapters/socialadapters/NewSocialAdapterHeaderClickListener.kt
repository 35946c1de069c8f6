package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The same adapter and item holder are passed on every click to openCreatorWrap3.
 */
class NewSocialAdapterHeaderClickListener(
    val adapter: NewSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        NewSocialAdapter.openCreatorWrap3(adapter, item, it)
}
