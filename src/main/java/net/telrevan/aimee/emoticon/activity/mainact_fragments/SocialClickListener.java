/*
 * Click listener that forwards the clicked view and the SocialFragment held since construction to
 * the static SocialFragment.onSearchIconClicked$lambda$6 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class SocialClickListener implements View.OnClickListener {
    public final SocialFragment fragment;

    public SocialClickListener(SocialFragment socialFragment) {
        this.fragment = socialFragment;
    }

    @Override
    public final void onClick(View view) {
        SocialFragment.onSearchIconClicked$lambda$6(this.fragment, view);
    }
}
