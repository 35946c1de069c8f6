package net.telrevan.aimee.emoticon.activity.comments;

import android.view.View;

/**
 * Click handler that passes footer clicks to ReplyAdapter.handleFooterClick for the held adapter.
 */
public final class ReplyAdapterClickListener implements View.OnClickListener {
    public final ReplyAdapter adapter;

    public ReplyAdapterClickListener(ReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ReplyAdapter.handleFooterClick(adapter, view);
    }
}
