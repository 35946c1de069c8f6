/*
 * Click listener that forwards the clicked view and the MineFragment held since construction to
 * the static initView$lambda$11$lambda$14 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class MineFifthClickListener implements View.OnClickListener {
    public final MineFragment fragment;

    public MineFifthClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public final void onClick(View view) {
        MineFragment.initView$lambda$11$lambda$14(this.fragment, view);
    }
}
