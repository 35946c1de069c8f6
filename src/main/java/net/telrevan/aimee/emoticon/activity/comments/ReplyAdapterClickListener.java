package net.telrevan.aimee.emoticon.activity.comments;

import android.view.View;

/**
 * Click handler that passes footer clicks to the held adapter's listener.onFooterClick.
 */
public final class ReplyAdapterClickListener implements View.OnClickListener {
    public final ReplyAdapter adapter;

    public ReplyAdapterClickListener(ReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.getListener().onFooterClick();
    }
}
