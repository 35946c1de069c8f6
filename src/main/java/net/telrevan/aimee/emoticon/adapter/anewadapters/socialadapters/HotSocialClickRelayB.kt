package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class HotSocialClickRelayB(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Reports the held item's share to the adapter's clickListener; no checks or state of its own.
     */
    override fun onClick(view: View) {
        adapter.clickListener.onClickShare(ref.element as SocialItem)
    }
}
