/*
 * Calls NewSocialAdapter.adjustPreviewHeightWrap with both held refs each time it runs, not when
 * it is built.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import kotlin.jvm.internal.Ref

class NewSocialRunnable(private val firstRef: Ref.ObjectRef<*>, private val secondRef: Ref.ObjectRef<*>) : Runnable {
    override fun run() {
        NewSocialAdapter.adjustPreviewHeightWrap(firstRef, secondRef)
    }
}
