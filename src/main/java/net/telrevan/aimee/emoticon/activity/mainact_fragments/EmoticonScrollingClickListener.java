package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

/**
 * Click handler that passes the clicked view to EmoticonScrollingFragment.onSubscribeClick for the
 * held fragment.
 */
public final class EmoticonScrollingClickListener implements View.OnClickListener {
    public final EmoticonScrollingFragment fragment;

    public EmoticonScrollingClickListener(EmoticonScrollingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EmoticonScrollingFragment.onSubscribeClick(fragment, view);
    }
}
