/*
 * Click listener that forwards the clicked view and the SocialFragment held since construction to
 * the static SocialFragment.onSearchCancelClicked$lambda$7 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class SocialSecondClickListener implements View.OnClickListener {
    public final SocialFragment fragment;

    public SocialSecondClickListener(SocialFragment socialFragment) {
        this.fragment = socialFragment;
    }

    @Override
    public final void onClick(View view) {
        SocialFragment.onSearchCancelClicked$lambda$7(this.fragment, view);
    }
}
