/*
 * Hides a fragment's container view when tapped, reaching it through getLltBbparent.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

/**
 * Click handler that hides the held fragment's banner.
 */
public final class EmoticonScrollingBannerCloseClickListener implements View.OnClickListener {
    public final EmoticonScrollingFragment fragment;

    public EmoticonScrollingBannerCloseClickListener(EmoticonScrollingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // GONE also frees the layout space, so nearby views reflow; this listener never restores
        // it.
        fragment.getLltBbparent().setVisibility(View.GONE);
    }
}
