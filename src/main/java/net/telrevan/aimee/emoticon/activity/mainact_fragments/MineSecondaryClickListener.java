/*
 * Click listener that forwards the clicked view and the MineFragment held since construction to
 * the static handler initView$lambda$11$lambda$10.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class MineSecondaryClickListener implements View.OnClickListener {
    public final MineFragment fragment;

    public MineSecondaryClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public final void onClick(View view) {
        MineFragment.initView$lambda$11$lambda$10(this.fragment, view);
    }
}
