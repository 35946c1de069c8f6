package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh callback. Every pull reloads the first page of the fragment
 * given at construction.
 */
public final class NewestSocialRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NewestSocialFragment fragment;

    public NewestSocialRefreshListener(NewestSocialFragment newestSocialFragment) {
        this.fragment = newestSocialFragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.loadData(false);
    }
}
