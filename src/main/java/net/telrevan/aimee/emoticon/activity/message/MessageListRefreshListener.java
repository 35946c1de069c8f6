/*
 * Swipe-to-refresh callback that runs MessageListActivity.restoreCacheAndLoad for the activity
 * captured at construction on every pull; it holds nothing else.
 */
package net.telrevan.aimee.emoticon.activity.message;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class MessageListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MessageListActivity activity;

    public MessageListRefreshListener(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public final void onRefresh() {
        MessageListActivity.restoreCacheAndLoad(this.activity);
    }
}
