package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

/**
 * Keeps no state of its own; each tap opens the held item's menu through the
 * adapter's clickListener.
 */
class FollowSocialClickRelay(private val adapter: FollowSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.clickListener.onClickMenu(ref.element as SocialItem, view)
    }
}
