/*
 * Reports each click to the adapter's clickListener as a menu request for the held item, passing
 * the tapped view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class HotSocialAdapterBindListener(
    val adapter: HotSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        adapter.clickListener.onClickMenu(item.element as SocialItem, it)
}
