package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class HotSocialClickRelayE(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * forwardMenuClickFour receives the adapter first, then the ref, then the view.
     */
    override fun onClick(view: View) {
        adapter.clickListener.onClickMenu(ref.element as SocialItem, view)
    }
}
