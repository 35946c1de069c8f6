package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class HotSocialClickRelayC(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Calls forwardShareClickOne; HotSocialClickRelayB uses forwardShareClickTwo instead.
     */
    override fun onClick(view: View) {
        adapter.clickListener.onClickShare(ref.element as SocialItem)
    }
}
