package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

/**
 * Passes the holder, not its element, on every click to userClickAltBridge.
 */
class FollowSocialAdapterSelectListener(
    val adapter: FollowSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        adapter.clickListener.onClickUser(item.element as SocialItem)
}
