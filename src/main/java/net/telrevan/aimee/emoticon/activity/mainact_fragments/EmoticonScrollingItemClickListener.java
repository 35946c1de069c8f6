/*
 * Passes the string from a HomeHistoryAdapter item click to
 * EmoticonScrollingFragment.onSearchSubmit for the fragment captured at construction, unchanged
 * and without a null check.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import net.telrevan.aimee.emoticon.activity.HomeHistoryAdapter;

public final class EmoticonScrollingItemClickListener implements HomeHistoryAdapter.OnItemClickListener {
    public final EmoticonScrollingFragment fragment;

    public EmoticonScrollingItemClickListener(EmoticonScrollingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(String it) {
        EmoticonScrollingFragment.onSearchSubmit(fragment, it);
    }
}
