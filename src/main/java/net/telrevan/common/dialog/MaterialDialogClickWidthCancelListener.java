package net.telrevan.common.dialog;

import android.content.DialogInterface;

/**
 * also told when the dialog is cancelled (back key, touch outside)
 */
public interface MaterialDialogClickWidthCancelListener extends MaterialDialogClickListener {
    void CancelListener(DialogInterface dialog);
}
