/*
 * Forwards each people-count change's keyword, together with the adapter given at construction, to
 * SearchCartoonAdapter's static dispatchHeadChosen.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs;

import net.telrevan.aimee.emoticon.listenerinterface.OnPeopleCountChangeListerner;

public final class SearchCartoonPeopleListener
        implements OnPeopleCountChangeListerner {
    public final SearchCartoonAdapter adapter;

    public SearchCartoonPeopleListener(SearchCartoonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPeopleCountChanged(String keyword) {
        SearchCartoonAdapter.dispatchHeadChosen(adapter, keyword);
    }
}
