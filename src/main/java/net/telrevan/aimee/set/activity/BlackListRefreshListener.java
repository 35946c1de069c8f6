package net.telrevan.aimee.set.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh on the black list reloads its first page.
 */
public final class BlackListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BlackListActivity activity;

    public BlackListRefreshListener(BlackListActivity blacklistactivity) {
        activity = blacklistactivity;
    }

    @Override
    public final void onRefresh() {
        BlackListActivity.loadInitialPage(activity);
    }
}
