/*
 * Callbacks for two-button dialogs: confirm must be implemented, while cancel defaults to doing
 * nothing.
 */
package net.telrevan.common.dialog;

import android.content.DialogInterface;

public interface MaterialDialogClickListener {
    default void CancelClick(DialogInterface dialog, int which) {
    }

    void ConfirmClick(DialogInterface dialog, int which);
}
