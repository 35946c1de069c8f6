/*
 * When the dialog it is attached to is cancelled, turns editing back on for the bound
 * HeadManageAct through setEditEnabled(true).
 */
package net.telrevan.aimee.aaheadmanage;

import android.content.DialogInterface;

public final class HeadManageCancelListener implements DialogInterface.OnCancelListener {
    public final HeadManageAct activity;

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.setEditEnabled(true);
    }

    public HeadManageCancelListener(HeadManageAct activity) {
        this.activity = activity;
    }
}
