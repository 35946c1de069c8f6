package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Forwards each click with the same adapter and item holder it was built with.
 */
class SocialSourcesAdapterToggleListener(
    val adapter: SocialSourcesAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        SocialSourcesAdapter.forwardItemClick(adapter, item, it)
}
