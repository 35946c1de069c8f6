package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The item holder is shared, so creatorClickBridge gets whatever element it holds then.
 */
class FollowSocialAdapterToggleListener(
    val adapter: FollowSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        FollowSocialAdapter.creatorClickBridge(adapter, item, it)
}
