/*
 * Stores the holder card's measured width in the adapter's itemWidth field whenever this runnable
 * runs.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import kotlin.jvm.internal.Ref
import net.telrevan.aimee.emoticon.holder.socials.SocialHolder4Search

class SocialAdapter4SearchRunnable(val adapter: SocialAdapter4Search, val holderRef: Ref.ObjectRef<*>) : Runnable {
    override fun run() {
        // The width is read at run time; before layout Android reports 0, and the cast throws if
        // the box holds no SocialHolder4Search.
        adapter.itemWidth = (holderRef.element as SocialHolder4Search).cardView.width
    }
}
