package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Stores the adapter and item holder for forwardDetailClick; nothing runs until a click.
 */
class SocialSourcesAdapterSelectListener(
    val adapter: SocialSourcesAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        SocialSourcesAdapter.forwardDetailClick(adapter, item, it)
}
