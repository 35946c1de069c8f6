/*
 * Click listener that forwards the clicked view and the HeadManageFragment held since construction
 * to the static onCameraClick$lambda$6 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class HeadManageViewClickListener implements View.OnClickListener {
    public final HeadManageFragment fragment;

    public HeadManageViewClickListener(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void onClick(View view) {
        HeadManageFragment.onCameraClick$lambda$6(this.fragment, view);
    }
}
