/*
 * Forwards each click, with the clicked view, to MineFragment.onAvatarPickClick for the fragment
 * captured at construction, and the listener keeps no other state.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class MineFragmentAvatarPickClickListener implements View.OnClickListener {
    public final MineFragment fragment;

    public MineFragmentAvatarPickClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MineFragment.onAvatarPickClick(fragment, view);
    }
}
