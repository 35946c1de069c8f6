package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs;

import android.view.View;

/**
 * Keeps the adapter and the position it was built for, and selects that position's word on
 * each click, through the adapter's selectItem.
 */
public final class HotwordsNewClickListener implements View.OnClickListener {
    public final HotwordsNewAdapter adapter;
    public final int position;

    public HotwordsNewClickListener(HotwordsNewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.selectItem(position, view);
    }
}
