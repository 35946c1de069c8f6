package net.telrevan.aimee.emoticon.adapter.follow;

import android.view.View;

/**
 * Binds one FollowingAdapter to a click handler so a footer view reports its click to that
 * adapter's click listener.
 */
public final class FollowingClickListener implements View.OnClickListener {
    public final FollowingAdapter adapter;

    public FollowingClickListener(FollowingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.getClickListener().onFooterClick();
    }
}
