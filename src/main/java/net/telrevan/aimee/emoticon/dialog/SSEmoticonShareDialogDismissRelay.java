/*
 * Forwards a dismiss callback to the static SSEmoticonShareDialog.onDismissListener, handing over
 * both the held dialog and the DialogInterface that reported the dismissal.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.content.DialogInterface;

public final class SSEmoticonShareDialogDismissRelay implements DialogInterface.OnDismissListener {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogDismissRelay(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        SSEmoticonShareDialog.onDismissListener(dialog, di);
    }
}
