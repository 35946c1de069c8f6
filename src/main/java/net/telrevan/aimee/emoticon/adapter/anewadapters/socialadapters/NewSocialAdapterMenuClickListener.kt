package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Item stays a shared holder, so its element can change after construction.
 */
class NewSocialAdapterMenuClickListener(
    val adapter: NewSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        NewSocialAdapter.openCreatorWrap2(adapter, item, it)
}
