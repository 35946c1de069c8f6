/*
 * Forwards any click to the share callback of the FollowSocialAdapter's clickListener, passing
 * whatever item the shared reference holds when the click happens.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View

import kotlin.jvm.internal.Ref

class FollowSocialClickListener(
    val adapter:net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.FollowSocialAdapter,
    val itemRef:Ref.ObjectRef<net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem>
):View.OnClickListener {
    override fun onClick(v: View) {
        adapter.clickListener.onClickShare(itemRef.element)
    }
}
