/*
 * Forwards each click, with the clicked view, to MineFragment.openFollowers for the fragment
 * captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class MineFragmentClickListener implements View.OnClickListener {
    public final MineFragment fragment;

    public MineFragmentClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MineFragment.openFollowers(fragment, view);
    }
}
