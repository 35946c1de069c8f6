/*
 * Click listener that forwards the clicked view and the NewSocialFragment held since construction
 * to the static NewSocialFragment.initView$lambda$6 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class NewSocialClickListener implements View.OnClickListener {
    public final NewSocialFragment fragment;

    public NewSocialClickListener(NewSocialFragment newSocialFragment) {
        this.fragment = newSocialFragment;
    }

    @Override
    public final void onClick(View view) {
        NewSocialFragment.initView$lambda$6(this.fragment, view);
    }
}
