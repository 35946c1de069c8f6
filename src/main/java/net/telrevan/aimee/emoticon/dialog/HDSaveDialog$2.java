package net.telrevan.aimee.emoticon.dialog;

import android.content.DialogInterface;

/**
 * Clears the dialog reference only; it does not dismiss anything itself.
 */
class HDSaveDialog$2 implements DialogInterface.OnDismissListener {
    HDSaveDialog dialog;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.releaseDialog();
    }
}
