package net.telrevan.aimee.emoticon.adapter.follow;

import android.view.View;

/**
 * Binds one adapter to a click handler so a footer view reports its click to that adapter's
 * listener.
 */
public final class FollowerClickListener implements View.OnClickListener {
    public final FollowerAdapter adapter;

    public FollowerClickListener(FollowerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.getListener().onFooterClick();
    }
}
