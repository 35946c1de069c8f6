/*
 * Click listener that forwards the clicked view and the NewSocialFragment held since construction
 * to the static NewSocialFragment.initView$lambda$9 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class NewSocialFourthClickListener implements View.OnClickListener {
    public final NewSocialFragment fragment;

    public NewSocialFourthClickListener(NewSocialFragment newSocialFragment) {
        this.fragment = newSocialFragment;
    }

    @Override
    public final void onClick(View view) {
        NewSocialFragment.initView$lambda$9(this.fragment, view);
    }
}
