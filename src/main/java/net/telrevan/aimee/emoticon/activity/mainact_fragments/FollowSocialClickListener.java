/*
 * Click listener that keeps the fragment given at construction and passes each click, with the
 * clicked view, to FollowSocialFragment.openLoginFromButton.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class FollowSocialClickListener implements View.OnClickListener {
    public final FollowSocialFragment fragment;

    public FollowSocialClickListener(FollowSocialFragment followSocialFragment) {
        this.fragment = followSocialFragment;
    }

    @Override
    public final void onClick(View view) {
        FollowSocialFragment.openLoginFromButton(this.fragment, view);
    }
}
