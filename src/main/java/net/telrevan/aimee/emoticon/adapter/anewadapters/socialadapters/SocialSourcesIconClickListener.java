package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters;

import android.view.View;

import net.telrevan.aimee.emoticon.util.JumpUtil;

/**
 * Keeps the adapter it was built with; a click opens the header post's author, as the adapter's
 * icon does.
 */
public final class SocialSourcesIconClickListener implements View.OnClickListener {
    public final SocialSourcesAdapter adapter;

    public SocialSourcesIconClickListener(SocialSourcesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        JumpUtil.openUserSpace(adapter.getActivity(), adapter.getSocialItem().getAuthor().getUserId());
    }
}
