package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

/**
 * Opens the held item's menu; the item holder's element may change after construction.
 */
class NewSocialAdapterFavoriteListener(
    val adapter: NewSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        adapter.clickListener.onClickMenu(item.element as SocialItem, it)
}
