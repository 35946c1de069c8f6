package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

/**
 * Reports the held item's user to the adapter's clickListener on every click.
 */
class FollowSocialAdapterSelectListener(
    val adapter: FollowSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        adapter.clickListener.onClickUser(item.element as SocialItem)
}
