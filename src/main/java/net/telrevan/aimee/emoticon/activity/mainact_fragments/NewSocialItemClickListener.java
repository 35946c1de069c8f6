/*
 * Adapter item callback: the string that HomeHistoryAdapter passes to onItemClick is submitted
 * unchanged as a search through the captured fragment's onSearchSubmit.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import net.telrevan.aimee.emoticon.activity.HomeHistoryAdapter;

public final class NewSocialItemClickListener implements HomeHistoryAdapter.OnItemClickListener {
    public final NewSocialFragment fragment;

    public NewSocialItemClickListener(NewSocialFragment newSocialFragment) {
        this.fragment = newSocialFragment;
    }

    @Override
    public final void onItemClick(String str) {
        this.fragment.onSearchSubmit(str);
    }
}
