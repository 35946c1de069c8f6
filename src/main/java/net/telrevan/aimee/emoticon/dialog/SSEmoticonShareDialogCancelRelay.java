/*
 * Forwards the dialog's cancel callback to the static SSEmoticonShareDialog.onCancelEvent, passing
 * the held dialog together with the DialogInterface that was cancelled.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.content.DialogInterface;

public final class SSEmoticonShareDialogCancelRelay implements DialogInterface.OnCancelListener {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogCancelRelay(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        SSEmoticonShareDialog.onCancelEvent(dialog, di);
    }
}
