/*
 * Runs HotSocialAdapter.forwardBindPreviewSize with two shared boxes when posted or executed,
 * keeping the boxes' argument order.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import kotlin.jvm.internal.Ref

class HotSocialAdapterRefsRunnable(val firstRef: Ref.ObjectRef<*>, val secondRef: Ref.ObjectRef<*>) : Runnable {
    override fun run() {
        HotSocialAdapter.forwardBindPreviewSize(firstRef, secondRef)
    }
}
