package net.telrevan.aimee.emoticon.fragment.socials;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Passes pull-to-refresh on the search results to SocialSearchFragment.loadData,
 * from the first page.
 */
public final class SocialSearchRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {
    public final SocialSearchFragment fragment;

    public SocialSearchRefreshListener(SocialSearchFragment socialsearchfragment) {
        fragment = socialsearchfragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadData(false);
    }
}
