package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class HotSocialCommentClickRelay(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Each tap reports the held item's comments; nothing is cached between taps.
     */
    override fun onClick(view: View) {
        adapter.clickListener.onCommentClick(ref.element as SocialItem)
    }
}
