/*
 * A Runnable that, when run, hands the item and holder references to
 * FollowSocialAdapter.adjustPreviewSizeBridge.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import kotlin.jvm.internal.Ref

class FollowSocialAdapterRefreshTask(
    val item: Ref.ObjectRef<*>,
    val holder: Ref.ObjectRef<*>
) : Runnable {
    override fun run() =
        FollowSocialAdapter.adjustPreviewSizeBridge(item, holder)
}
