/*
 * Bridges SwipeRefreshLayout's pull-to-refresh gesture to the static
 * SocialFragment.onSwipeRefresh$lambda$4, passing the fragment captured at construction, once per
 * refresh gesture.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SocialRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SocialFragment fragment;

    public SocialRefreshListener(SocialFragment socialFragment) {
        this.fragment = socialFragment;
    }

    @Override
    public final void onRefresh() {
        SocialFragment.onSwipeRefresh$lambda$4(this.fragment);
    }
}
