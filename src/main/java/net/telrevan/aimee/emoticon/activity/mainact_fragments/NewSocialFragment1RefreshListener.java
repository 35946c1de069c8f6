package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh callback. Every pull reloads the first page of the fragment
 * given at construction.
 */
public final class NewSocialFragment1RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NewSocialFragment1 fragment;

    public NewSocialFragment1RefreshListener(NewSocialFragment1 newSocialFragment1) {
        this.fragment = newSocialFragment1;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        this.fragment.loadData(false);
    }
}
