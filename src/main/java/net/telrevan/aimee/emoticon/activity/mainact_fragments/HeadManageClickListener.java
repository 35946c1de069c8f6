package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;

/**
 * Click handler that passes the view to HeadManageFragment.onSyncClickAny for the held fragment.
 */
public final class HeadManageClickListener implements View.OnClickListener {
    public final HeadManageFragment fragment;

    public HeadManageClickListener(HeadManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onSyncClickAny(view);
    }
}
