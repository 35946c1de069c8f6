/*
 * On each click, reports the held SocialResrouceItem's resource and the tapped view to the
 * adapter's listener.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem

class SocialSourcesAdapterToggleListener(
    val adapter: SocialSourcesAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    /**
     * The cast reads the holder's element at click time, not at construction.
     */
    override fun onClick(it: View) =
        adapter.listener.onItemClick((item.element as SocialResrouceItem).resource, it)
}
