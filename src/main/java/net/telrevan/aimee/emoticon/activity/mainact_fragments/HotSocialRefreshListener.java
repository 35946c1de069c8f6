/*
 * Swipe-to-refresh callback that hands each pull to HotSocialFragment.Companion.refreshFeed for
 * the fragment captured at construction; it keeps no other state.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class HotSocialRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HotSocialFragment fragment;

    public HotSocialRefreshListener(HotSocialFragment hotSocialFragment) {
        this.fragment = hotSocialFragment;
    }

    @Override
    public final void onRefresh() {
        HotSocialFragment.Companion.refreshFeed(this.fragment);
    }
}
