/*
 * Click listener that forwards the clicked view and the SocialFragment held since construction to
 * the static SocialFragment.onCameraButtonClicked$lambda$8 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class SocialThirdClickListener implements View.OnClickListener {
    public final SocialFragment fragment;

    public SocialThirdClickListener(SocialFragment socialFragment) {
        this.fragment = socialFragment;
    }

    @Override
    public final void onClick(View view) {
        SocialFragment.onCameraButtonClicked$lambda$8(this.fragment, view);
    }
}
