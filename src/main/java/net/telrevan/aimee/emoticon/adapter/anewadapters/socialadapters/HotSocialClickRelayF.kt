package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class HotSocialClickRelayF(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * forwardUserClickSix gets the ref itself, so it sees the element as it is at tap time.
     */
    override fun onClick(view: View) {
        adapter.clickListener.onClickUser(ref.element as SocialItem)
    }
}
