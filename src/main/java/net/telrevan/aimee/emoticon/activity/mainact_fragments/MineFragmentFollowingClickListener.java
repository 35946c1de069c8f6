/*
 * Forwards each click, with the clicked view, to MineFragment.openFollowing for the fragment
 * captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class MineFragmentFollowingClickListener implements View.OnClickListener {
    public final MineFragment fragment;

    public MineFragmentFollowingClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MineFragment.openFollowing(fragment, view);
    }
}
