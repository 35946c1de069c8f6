package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Despite its name, this is an OnClickListener; clicks go to userWrap4.
 */
class NewSocialAdapterSwipeListener(
    val adapter: NewSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        NewSocialAdapter.userWrap4(adapter, item, it)
}
