package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Passes the holder, not its element, on every click to userClickAltBridge.
 */
class FollowSocialAdapterSelectListener(
    val adapter: FollowSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        FollowSocialAdapter.userClickAltBridge(adapter, item, it)
}
