package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

/**
 * Holds only the adapter and item holder; behaviour lives in forwardCommentClickOne.
 */
class HotSocialAdapterMenuClickListener(
    val adapter: HotSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        adapter.clickListener.onCommentClick(item.element as SocialItem)
}
