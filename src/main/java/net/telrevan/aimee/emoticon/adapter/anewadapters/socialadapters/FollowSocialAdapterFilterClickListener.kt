/*
 * Passes every click, with the item and holder references and the tapped view, to the adapter
 * class's static likeClickBridge.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class FollowSocialAdapterFilterClickListener(
    val item: Ref.ObjectRef<*>,
    val adapter: FollowSocialAdapter,
    val holder: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        FollowSocialAdapter.likeClickBridge(item, adapter, holder, it)
}
