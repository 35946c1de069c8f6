package net.telrevan.aimee.emoticon.adapter.follow;

import android.view.View;

/**
 * Binds one adapter to a click handler so a footer view can call back into that adapter's static
 * handler.
 */
public final class FollowerClickListener implements View.OnClickListener {
    public final FollowerAdapter adapter;

    public FollowerClickListener(FollowerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        FollowerAdapter.forwardFooterClick(this.adapter, view);
    }
}
