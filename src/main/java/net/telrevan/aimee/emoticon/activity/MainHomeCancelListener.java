/*
 * Dialog cancel callback bound to one MainHomeActivity at construction; each cancel passes that
 * activity and the DialogInterface to the static MainHomeActivity.onDialogCancel.
 */
package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

public final class MainHomeCancelListener implements DialogInterface.OnCancelListener {
    public final MainHomeActivity activity;

    public MainHomeCancelListener(MainHomeActivity mainHomeActivity) {
        this.activity = mainHomeActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MainHomeActivity.onDialogCancel(this.activity, dialogInterface);
    }
}
