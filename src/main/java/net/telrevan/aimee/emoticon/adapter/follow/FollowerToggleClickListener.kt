package net.telrevan.aimee.emoticon.adapter.follow

import android.view.View

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.anewrequests.serverbeans.follow.FollowItem

/**
 * Reports the ref's item to the adapter's listener, as the row's avatar does.
 */
class  FollowerToggleClickListener(
    val adapter: FollowerAdapter,
    val itemRef: Ref.ObjectRef<FollowItem>
) : View.OnClickListener {
    override fun onClick(itemView: View) {
        adapter.listener.onItemClick(itemRef.element)
    }

}
