/*
 * Routes a click to LikedUsersAdapter's static onItemClick2, handing over the adapter, the shared
 * author reference, the position fixed at construction and the clicked view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View

import kotlin.jvm.internal.Ref

class LikedUsersClickListener(
    val adapter:net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.LikedUsersAdapter,
    val itemRef:Ref.ObjectRef<net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SimpleSocialAuthor>,
    val position:Int
):View.OnClickListener {
    override fun onClick(v: View) {
        LikedUsersAdapter.onItemClick2(adapter,itemRef,position,v)
    }
}
