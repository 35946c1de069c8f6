/*
 * Forwards a click to the user callback of the NewSocialAdapter's clickListener with the item that
 * the shared reference holds when the click happens.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View

import kotlin.jvm.internal.Ref

class NewSocialClickListener(
    val adapter:net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.NewSocialAdapter,
    val itemRef:Ref.ObjectRef<net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem>
):View.OnClickListener {
    override fun onClick(v: View) {
        adapter.clickListener.onClickUser(itemRef.element)
    }
}
