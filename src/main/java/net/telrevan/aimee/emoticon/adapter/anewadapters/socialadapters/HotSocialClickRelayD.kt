package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class HotSocialClickRelayD(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Holds only the adapter and ref; every tap reports the held item's user.
     */
    override fun onClick(view: View) {
        adapter.clickListener.onClickUser(ref.element as SocialItem)
    }
}
