package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Keeps adapter and item holder; forwardMenuClickTwo receives them with the tapped view.
 */
class HotSocialAdapterSelectListener(
    val adapter: HotSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        HotSocialAdapter.forwardMenuClickTwo(adapter, item, it)
}
