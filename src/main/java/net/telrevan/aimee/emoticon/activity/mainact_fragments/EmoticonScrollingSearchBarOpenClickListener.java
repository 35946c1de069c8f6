/*
 * Turns any click into an openSearchBar call on the fragment held since construction; the view
 * argument is unused.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

/**
 * Click handler that opens the held fragment's search bar.
 */
public final class EmoticonScrollingSearchBarOpenClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor and never reassigned, so every click reaches the same fragment.
     */
    public final EmoticonScrollingFragment fragment;

    public EmoticonScrollingSearchBarOpenClickListener(EmoticonScrollingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openSearchBar();
    }
}
