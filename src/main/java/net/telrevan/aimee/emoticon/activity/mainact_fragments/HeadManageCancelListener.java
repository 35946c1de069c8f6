/*
 * Dialog cancel listener: when the dialog it is attached to is cancelled, it calls
 * setStopEnterDressing(true) on the HeadManageFragment captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.content.DialogInterface;

public final class HeadManageCancelListener implements DialogInterface.OnCancelListener {
    public final HeadManageFragment fragment;

    public HeadManageCancelListener(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.fragment.setStopEnterDressing(true);
    }
}
