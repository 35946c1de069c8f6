/*
 * Forwards a click to the menu callback of the HotSocialAdapter's clickListener, passing the item
 * currently held in the shared reference together with the clicked view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View

import kotlin.jvm.internal.Ref

class HotSocialClickListener(
    val adapter:net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.HotSocialAdapter,
    val itemRef:Ref.ObjectRef<net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem>
):View.OnClickListener {
    override fun onClick(v: View) {
        adapter.clickListener.onClickMenu(itemRef.element, v)
    }
}
