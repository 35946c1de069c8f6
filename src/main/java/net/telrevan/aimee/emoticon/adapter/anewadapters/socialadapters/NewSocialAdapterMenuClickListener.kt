/*
 * Each click opens the user space of the held item's creator, using the adapter's context.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class NewSocialAdapterMenuClickListener(
    val adapter: NewSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    /**
     * Throws if the element is not a SocialItem or its creator is null.
     */
    override fun onClick(it: View) =
        JumpUtil.openUserSpace(adapter.mContext, (item.element as SocialItem).creator!!.userId)
}
