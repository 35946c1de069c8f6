package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem

/**
 * Stores the adapter and item holder for the adapter's listener; nothing runs until a click.
 */
class SocialSourcesAdapterSelectListener(
    val adapter: SocialSourcesAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        adapter.listener.onItemClick((item.element as SocialResrouceItem).resource, it)
}
