package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

/**
 * Click handler that passes the view to EmoticonScrollingFragment.onSearchBarOpenClick for the
 * held fragment.
 */
public final class EmoticonScrollingSecondClickListener implements View.OnClickListener {
    public final EmoticonScrollingFragment fragment;

    public EmoticonScrollingSecondClickListener(EmoticonScrollingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EmoticonScrollingFragment.onSearchBarOpenClick(fragment, view);
    }
}
