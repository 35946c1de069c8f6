package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters;

import android.view.View;

/**
 * Keeps the adapter it was built with and forwards each click to onAuthorNameClick.
 */
public final class SocialSourcesClickListener implements View.OnClickListener {
    public final SocialSourcesAdapter adapter;

    public SocialSourcesClickListener(SocialSourcesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        SocialSourcesAdapter.onAuthorNameClick(adapter, view);
    }
}
