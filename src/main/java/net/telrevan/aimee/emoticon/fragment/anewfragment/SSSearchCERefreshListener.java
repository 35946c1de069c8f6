/*
 * Swipe-to-refresh listener for one SSSearchCEFragment, where each refresh gesture calls the
 * static resetSearchStatic on that fragment.
 */
package net.telrevan.aimee.emoticon.fragment.anewfragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SSSearchCERefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public SSSearchCERefreshListener(SSSearchCEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        SSSearchCEFragment.resetSearchStatic(fragment);
    }

    public final SSSearchCEFragment fragment;
}
