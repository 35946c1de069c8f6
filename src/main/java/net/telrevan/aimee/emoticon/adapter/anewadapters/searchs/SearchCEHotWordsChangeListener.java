package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs;

import net.telrevan.aimee.emoticon.listenerinterface.OnHotWordsChangeListerner;

/**
 * Relays each hot-word change, with its keyword and position unchanged, to
 * notifyKeywordClick on the adapter given at construction.
 */
public final class SearchCEHotWordsChangeListener
        implements OnHotWordsChangeListerner {
    public final SearchCEAdapter adapter;

    public SearchCEHotWordsChangeListener(SearchCEAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onHotWordsChanged(String keyword, int position) {
        adapter.notifyKeywordClick(adapter, keyword, position);
    }
}
