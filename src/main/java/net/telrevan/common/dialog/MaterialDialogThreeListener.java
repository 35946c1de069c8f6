/*
 * Adds the middle (neutral) button to the cancel-aware dialog callbacks.
 */
package net.telrevan.common.dialog;

import android.content.DialogInterface;

public interface MaterialDialogThreeListener extends MaterialDialogClickWidthCancelListener {
    void onMiddleClick(DialogInterface dialog, int which);
}
