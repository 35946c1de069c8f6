package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

/**
 * Click handler that passes the view to MineFragment.onAvatarPickClick for the held fragment.
 */
public final class MineFragmentSecondClickListener implements View.OnClickListener {
    public final MineFragment fragment;

    public MineFragmentSecondClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MineFragment.onAvatarPickClick(fragment, view);
    }
}
