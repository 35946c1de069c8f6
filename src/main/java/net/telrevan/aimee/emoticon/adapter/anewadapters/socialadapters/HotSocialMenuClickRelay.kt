package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class HotSocialMenuClickRelay(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Opens the held item's menu at the tapped view through the adapter's clickListener.
     */
    override fun onClick(view: View) {
        adapter.clickListener.onClickMenu(ref.element as SocialItem, view)
    }
}
