/*
 * Click listener that forwards the clicked view and the MineFragment held since construction to
 * the static initView$lambda$11$lambda$9 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class MineClickListener implements View.OnClickListener {
    public final MineFragment fragment;

    public MineClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public final void onClick(View view) {
        MineFragment.initView$lambda$11$lambda$9(this.fragment, view);
    }
}
