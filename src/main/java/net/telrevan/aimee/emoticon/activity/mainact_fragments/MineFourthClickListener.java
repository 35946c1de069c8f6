/*
 * Click listener that forwards the clicked view and the MineFragment held since construction to
 * the static handler initView$lambda$11$lambda$13.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class MineFourthClickListener implements View.OnClickListener {
    public final MineFragment fragment;

    public MineFourthClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public final void onClick(View view) {
        MineFragment.initView$lambda$11$lambda$13(this.fragment, view);
    }
}
