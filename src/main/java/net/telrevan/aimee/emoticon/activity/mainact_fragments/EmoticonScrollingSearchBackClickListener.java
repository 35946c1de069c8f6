/*
 * Forwards each click, from whatever view it is set on, to the fragment given at construction; the
 * clicked view itself is ignored.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

/**
 * Click handler that closes the held fragment's search bar.
 */
public final class EmoticonScrollingSearchBackClickListener implements View.OnClickListener {
    public final EmoticonScrollingFragment fragment;

    public EmoticonScrollingSearchBackClickListener(EmoticonScrollingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The argument is fixed at false for every click.
        fragment.closeSearchBar(false);
    }
}
