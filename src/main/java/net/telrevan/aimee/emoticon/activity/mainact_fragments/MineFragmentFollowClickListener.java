/*
 * Forwards each click, with the clicked view, to MineFragment.onFollowClick for the fragment
 * captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class MineFragmentFollowClickListener implements View.OnClickListener {
    public final MineFragment fragment;

    public MineFragmentFollowClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MineFragment.onFollowClick(fragment, view);
    }
}
