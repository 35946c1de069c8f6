package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters;

import android.view.View;

/**
 * Keeps the adapter it was built with and forwards each click to onAuthorAvatarClick.
 */
public final class SocialSourcesSecondClickListener implements View.OnClickListener {
    public final SocialSourcesAdapter adapter;

    public SocialSourcesSecondClickListener(SocialSourcesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        SocialSourcesAdapter.onAuthorAvatarClick(adapter, view);
    }
}
