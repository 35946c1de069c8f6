/*
 * Click listener that forwards the clicked view and the HeadManageFragment held since construction
 * to the static onEditHeadClick$lambda$3 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class HeadManageFourthClickListener implements View.OnClickListener {
    public final HeadManageFragment fragment;

    public HeadManageFourthClickListener(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void onClick(View view) {
        HeadManageFragment.onEditHeadClick$lambda$3(this.fragment, view);
    }
}
