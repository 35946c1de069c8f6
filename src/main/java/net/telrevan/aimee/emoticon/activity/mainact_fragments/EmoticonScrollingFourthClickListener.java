package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

/**
 * Click handler that passes the view to EmoticonScrollingFragment.onBannerCloseClick for the held
 * fragment.
 */
public final class EmoticonScrollingFourthClickListener implements View.OnClickListener {
    public final EmoticonScrollingFragment fragment;

    public EmoticonScrollingFourthClickListener(EmoticonScrollingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EmoticonScrollingFragment.onBannerCloseClick(fragment, view);
    }
}
