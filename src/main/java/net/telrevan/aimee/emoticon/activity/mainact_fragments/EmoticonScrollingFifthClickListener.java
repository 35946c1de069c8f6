package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

/**
 * Click handler that passes the view to EmoticonScrollingFragment.onSearchBackClick for the held
 * fragment.
 */
public final class EmoticonScrollingFifthClickListener implements View.OnClickListener {
    public final EmoticonScrollingFragment fragment;

    public EmoticonScrollingFifthClickListener(EmoticonScrollingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EmoticonScrollingFragment.onSearchBackClick(fragment, view);
    }
}
