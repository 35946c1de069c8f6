/*
 * Click listener that forwards the clicked view and the MineFragment held since construction to
 * the static initView$lambda$11$lambda$12 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class MineThirdClickListener implements View.OnClickListener {
    public final MineFragment fragment;

    public MineThirdClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public final void onClick(View view) {
        MineFragment.initView$lambda$11$lambda$12(this.fragment, view);
    }
}
