package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class HotSocialClickRelayF(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * The ref is read at tap time, so the user reported is that of its element then.
     */
    override fun onClick(view: View) {
        adapter.clickListener.onClickUser(ref.element as SocialItem)
    }
}
