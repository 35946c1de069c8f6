/*
 * Forwards a SwipeRefreshLayout pull-to-refresh gesture to its FollowerFragment by calling
 * loadData with false.
 */
package net.telrevan.aimee.emoticon.fragment.follow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class FollowerRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Fixed at construction, so one listener serves one fragment.
     */
    public final FollowerFragment fragment;

    public FollowerRefreshListener(FollowerFragment followerfragment) {
        fragment = followerfragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadData(false);
    }
}
