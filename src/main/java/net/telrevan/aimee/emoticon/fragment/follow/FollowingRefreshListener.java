/*
 * Forwards a SwipeRefreshLayout pull-to-refresh gesture to its FollowingFragment by calling
 * loadData with false, as the follower listener does.
 */
package net.telrevan.aimee.emoticon.fragment.follow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class FollowingRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Fixed at construction; one listener per fragment.
     */
    public final FollowingFragment fragment;

    public FollowingRefreshListener(FollowingFragment followingfragment) {
        fragment = followingfragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadData(false);
    }
}
