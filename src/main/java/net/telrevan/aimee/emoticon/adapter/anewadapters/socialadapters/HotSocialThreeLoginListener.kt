/*
 * Once login succeeds, submits the favorite for one item through the HotSocialAdapter, using a
 * SocialThreeHolder's like image and the adapter's highlightViewType.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.emoticon.holder.socials.SocialThreeHolder

internal class HotSocialThreeLoginListener(val adapter: HotSocialAdapter, val item: Ref.ObjectRef<SocialItem>,val  holder: Ref.ObjectRef<SocialThreeHolder>,val  position: Int) : SSLoginUtil.SSLoginListerner{

    /**
     * The position is captured at construction; the item and holder are taken from their Refs only
     * when this callback fires.
     */
    override fun onSuccess() {
        adapter.submitFavorite(item.element, holder.element.imgLike, position, adapter.highlightViewType)
    }

    override fun onFail(code: Int) {}
}
