package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

/**
 * forwardUserClickThree gets the adapter, the held ref and the clicked view.
 */
class HotSocialClickRelayG(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.clickListener.onClickUser(ref.element as SocialItem)
    }
}
