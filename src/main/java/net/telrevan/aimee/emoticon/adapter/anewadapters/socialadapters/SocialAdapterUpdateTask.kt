/*
 * When run, hands the item and holder references to SocialAdapter.applyPreviewSize.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import kotlin.jvm.internal.Ref

class SocialAdapterUpdateTask(
    val item: Ref.ObjectRef<*>,
    val holder: Ref.ObjectRef<*>
) : Runnable {
    override fun run() =
        SocialAdapter.applyPreviewSize(item, holder)
}
