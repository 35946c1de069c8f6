package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class NewSocialRemixClickRelay(private val adapter: NewSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Every tap reports the held item's remix to the adapter's clickListener.
     */
    override fun onClick(view: View) {
        adapter.clickListener.onClickRemix(ref.element as SocialItem)
    }
}
