/*
 * Adapts HomeHistoryAdapter's item-click callback to EmoticonScrollingFragmentNew: each clicked
 * history entry's string is passed, with the fragment captured at construction, to the fragment's
 * static initHistoryList$lambda$21 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import net.telrevan.aimee.emoticon.activity.HomeHistoryAdapter;

public final class EmoticonHistoryItemClickListener implements HomeHistoryAdapter.OnItemClickListener {
    public final EmoticonScrollingFragmentNew fragment;

    public EmoticonHistoryItemClickListener(EmoticonScrollingFragmentNew emoticonScrollingFragmentNew) {
        this.fragment = emoticonScrollingFragmentNew;
    }

    @Override
    public final void onItemClick(String str) {
        EmoticonScrollingFragmentNew.initHistoryList$lambda$21(this.fragment, str);
    }
}
