/*
 * Bridges SwipeRefreshLayout's pull-to-refresh gesture to loadData(false) on the
 * FollowSocialFragment captured at construction, so each refresh gesture triggers exactly one load
 * call.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class FollowSocialRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FollowSocialFragment fragment;

    public FollowSocialRefreshListener(FollowSocialFragment followSocialFragment) {
        this.fragment = followSocialFragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.loadData(false);
    }
}
