package net.telrevan.aimee.emoticon.dialog;

import android.content.DialogInterface;

/**
 * Clears the reference on cancel; the dialog field must be set first.
 */
class HDSaveDialog$3 implements DialogInterface.OnCancelListener {
    HDSaveDialog dialog;

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.dialog.releaseDialog();
    }
}
