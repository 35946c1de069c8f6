package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class NewSocialMenuClickRelay(private val adapter: NewSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Each tap opens the held item's menu at the clicked view.
     */
    override fun onClick(view: View) {
        adapter.clickListener.onClickMenu(ref.element as SocialItem, view)
    }
}
