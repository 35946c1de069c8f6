/*
 * Click listener that forwards the clicked view and the HeadManageFragment held since construction
 * to the static onSyncClick$lambda$8 handler.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

public final class HeadManageClickListener2 implements View.OnClickListener {
    public final HeadManageFragment fragment;

    public HeadManageClickListener2(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void onClick(View view) {
        HeadManageFragment.onSyncClick$lambda$8(this.fragment, view);
    }
}
