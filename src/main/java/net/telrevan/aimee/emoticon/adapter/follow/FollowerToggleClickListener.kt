package net.telrevan.aimee.emoticon.adapter.follow

import android.view.View

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.anewrequests.serverbeans.follow.FollowItem

/**
 * Hands adapter, item ref and clicked view to FollowerAdapter.forwardItemClick.
 */
class  FollowerToggleClickListener(
    val adapter: FollowerAdapter,
    val itemRef: Ref.ObjectRef<FollowItem>
) : View.OnClickListener {
    override fun onClick(itemView: View) {
        adapter.listener.onItemClick(itemRef.element)
    }

}
