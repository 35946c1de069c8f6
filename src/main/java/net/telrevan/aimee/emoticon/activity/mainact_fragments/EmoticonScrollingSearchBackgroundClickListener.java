/*
 * Click listener bound to an EmoticonScrollingFragment, not the New variant, that ignores the
 * clicked view and calls closeSearchBar(false) on the fragment captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class EmoticonScrollingSearchBackgroundClickListener implements View.OnClickListener {
    public final EmoticonScrollingFragment fragment;

    public EmoticonScrollingSearchBackgroundClickListener(EmoticonScrollingFragment emoticonScrollingFragment) {
        this.fragment = emoticonScrollingFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.closeSearchBar(false);
    }
}
