package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Stores the holder, not its element, so later reassignments reach forwardResourceClick.
 */
class SocialSourcesAdapterClickListener(
    val adapter: SocialSourcesAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        SocialSourcesAdapter.forwardResourceClick(adapter, item, it)
}
