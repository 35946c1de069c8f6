/*
 * Forwards each click, with the clicked view, to SocialFragment.onSearchBackClicked for the
 * fragment captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class SocialFragmentSecondClickListener implements View.OnClickListener {
    public final SocialFragment fragment;

    public SocialFragmentSecondClickListener(SocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SocialFragment.onSearchBackClicked(fragment, view);
    }
}
