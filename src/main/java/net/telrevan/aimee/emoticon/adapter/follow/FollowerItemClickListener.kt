/*
 * Click listener that passes the shared item ref, its adapter and the clicked view to
 * FollowerAdapter.forwardFollowClick.
 */
package net.telrevan.aimee.emoticon.adapter.follow

import android.view.View

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.anewrequests.serverbeans.follow.FollowItem

class  FollowerItemClickListener(
    val itemRef: Ref.ObjectRef<FollowItem>,
    val adapter: FollowerAdapter
) :
    View.OnClickListener {
    override fun onClick(itemView: View) {
        FollowerAdapter.forwardFollowClick(itemRef, adapter, itemView)
    }

}
