/*
 * Passes the string from a HomeHistoryAdapter item click, unchanged, to
 * SocialFragment.onSearchSubmitted for the fragment captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import net.telrevan.aimee.emoticon.activity.HomeHistoryAdapter;

public final class SocialFragmentItemClickListener implements HomeHistoryAdapter.OnItemClickListener {
    public final SocialFragment fragment;

    public SocialFragmentItemClickListener(SocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(String it) {
        SocialFragment.onSearchSubmitted(fragment, it);
    }
}
