package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

/**
 * Stateless shared INSTANCE. A cancel calls ShareActivity3.onDialogCancelTwo with only the dialog
 * and no activity.
 */
public final class ShareActivity3CancelListenerTwo implements DialogInterface.OnCancelListener {
    public static final ShareActivity3CancelListenerTwo INSTANCE = new ShareActivity3CancelListenerTwo();

    private ShareActivity3CancelListenerTwo() {
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        ShareActivity3.onDialogCancelTwo(dialogInterface);
    }
}
