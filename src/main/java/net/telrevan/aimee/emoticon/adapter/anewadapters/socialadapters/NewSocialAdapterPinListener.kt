package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The item holder is shared, so shareWrap sees its element as of the click.
 */
class NewSocialAdapterPinListener(
    val adapter: NewSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        NewSocialAdapter.shareWrap(adapter, item, it)
}
