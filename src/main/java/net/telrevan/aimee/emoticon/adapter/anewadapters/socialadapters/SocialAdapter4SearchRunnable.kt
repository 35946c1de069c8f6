package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import kotlin.jvm.internal.Ref

/**
 * Keeps the adapter and holder box alive until this runnable is run or dropped.
 */
class SocialAdapter4SearchRunnable(val adapter: SocialAdapter4Search, val holderRef: Ref.ObjectRef<*>) : Runnable {
    override fun run() {
        SocialAdapter4Search.measureHolderWidth(adapter, holderRef)
    }
}
