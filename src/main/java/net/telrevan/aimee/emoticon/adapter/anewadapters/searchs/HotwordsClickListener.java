/*
 * Binds a HotwordsAdapter and a row position at construction and hands both, with the clicked
 * view, to the adapter's static onItemClick on each click.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs;

import android.view.View;

public final class HotwordsClickListener implements View.OnClickListener {
    public final HotwordsAdapter adapter;
    public final int position;

    public HotwordsClickListener(HotwordsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        HotwordsAdapter.onItemClick(adapter, position, view);
    }
}
