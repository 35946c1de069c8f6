package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

/**
 * Holds references only; a click reports the held item's remix to the adapter's clickListener.
 */
class FollowSocialAdapterPinListener(
    val adapter: FollowSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        adapter.clickListener.onClickRemix(item.element as SocialItem)
}
