/*
 * Click listener that forwards the clicked view and the HeadManageFragment held since construction
 * to the static onCreateHeadClick$lambda$4 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class HeadManageThirdClickListener implements View.OnClickListener {
    public final HeadManageFragment fragment;

    public HeadManageThirdClickListener(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void onClick(View view) {
        HeadManageFragment.onCreateHeadClick$lambda$4(this.fragment, view);
    }
}
