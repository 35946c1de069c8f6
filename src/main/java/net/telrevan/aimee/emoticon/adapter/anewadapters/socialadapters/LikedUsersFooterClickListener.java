package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters;

import android.view.View;

/**
 * Keeps the adapter it was built with and reports each click to its listener's
 * onFooterClick.
 */
public final class LikedUsersFooterClickListener implements View.OnClickListener {
    public final LikedUsersAdapter adapter;

    public LikedUsersFooterClickListener(LikedUsersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.getListener().onFooterClick();
    }
}
