/*
 * Reports each click to the adapter's clickListener as a menu request for the held item, passing
 * the tapped view along.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class FollowSocialAdapterClickListener(
    val adapter: FollowSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        adapter.clickListener.onClickMenu(item.element as SocialItem, it)
}
