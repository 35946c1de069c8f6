/*
 * Forwards a SwipeRefreshLayout pull-to-refresh gesture to its SocialFragment4Liked through
 * requestRefresh, not loadData as the follow listeners do.
 */
package net.telrevan.aimee.emoticon.fragment.socials;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class LikedRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {
    public final SocialFragment4Liked fragment;

    public LikedRefreshListener(SocialFragment4Liked socialfragment4liked) {
        fragment = socialfragment4liked;
    }

    @Override
    public final void onRefresh() {
        fragment.requestRefresh();
    }
}
