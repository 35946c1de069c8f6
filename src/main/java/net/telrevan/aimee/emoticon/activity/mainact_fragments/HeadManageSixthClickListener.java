/*
 * Click listener that forwards the clicked view and the HeadManageFragment held since construction
 * to the static onShareHeadClick$lambda$5 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class HeadManageSixthClickListener implements View.OnClickListener {
    public final HeadManageFragment fragment;

    public HeadManageSixthClickListener(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void onClick(View view) {
        HeadManageFragment.onShareHeadClick$lambda$5(this.fragment, view);
    }
}
