/*
 * Click listener that forwards each click, with its view, to onSubscriptionClick on the
 * NewSocialFragment captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class NewSocialFragmentClickListener implements View.OnClickListener {
    public final NewSocialFragment fragment;

    public NewSocialFragmentClickListener(NewSocialFragment newSocialFragment) {
        this.fragment = newSocialFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onSubscriptionClick(view);
    }
}
