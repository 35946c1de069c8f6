/*
 * Forwards each click, with the clicked view, to SocialFragment.onSearchBarOpenClicked for the
 * fragment captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class SocialFragmentThirdClickListener implements View.OnClickListener {
    public final SocialFragment fragment;

    public SocialFragmentThirdClickListener(SocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SocialFragment.onSearchBarOpenClicked(fragment, view);
    }
}
