package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters;

import android.view.View;

/**
 * Keeps the adapter it was built with and reports each click to its clickListener's
 * onFooterClick.
 */
public final class NewSocialFooterClickListener implements View.OnClickListener {
    public final NewSocialAdapter adapter;

    public NewSocialFooterClickListener(NewSocialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.getClickListener().onFooterClick();
    }
}
