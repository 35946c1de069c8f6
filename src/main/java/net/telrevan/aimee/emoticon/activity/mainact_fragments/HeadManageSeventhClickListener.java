/*
 * Click listener that forwards the clicked view and the HeadManageFragment held since construction
 * to the static initView$lambda$42$lambda$40 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class HeadManageSeventhClickListener implements View.OnClickListener {
    public final HeadManageFragment fragment;

    public HeadManageSeventhClickListener(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void onClick(View view) {
        HeadManageFragment.initView$lambda$42$lambda$40(this.fragment, view);
    }
}
