/*
 * Opens the profile space of the held item's creator, which is read from the ref at the moment of
 * the tap.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class HotSocialClickRelay(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        // This throws if the element is not a SocialItem or if its creator is null.
        JumpUtil.openUserSpace(adapter.mContext, (ref.element as SocialItem).creator!!.userId)
    }
}
