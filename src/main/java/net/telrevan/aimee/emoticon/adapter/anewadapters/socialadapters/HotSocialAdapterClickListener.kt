package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Only references are stored here; all click behaviour lives in forwardCreatorOpenOne.
 */
class HotSocialAdapterClickListener(
    val adapter: HotSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        HotSocialAdapter.forwardCreatorOpenOne(adapter, item, it)
}
