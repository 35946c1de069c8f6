package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem

/**
 * Stores the holder, not its element, so a click reports the resource it holds then.
 */
class SocialSourcesAdapterClickListener(
    val adapter: SocialSourcesAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        adapter.listener.onItemClick((item.element as SocialResrouceItem).resource, it)
}
