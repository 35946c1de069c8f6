/*
 * Reports the user of the ref's item to the adapter's clickListener on each tap, reading the ref
 * at tap time.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem

class HotSocialLegacyClickRelay(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.clickListener.onClickUser(ref.element as SocialItem)
    }
}
