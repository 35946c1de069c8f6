package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

/**
 * Stateless, so one shared INSTANCE serves every dialog. Only the cancelled dialog is passed on.
 */
public final class ShareActivity3CancelListener implements DialogInterface.OnCancelListener {
    public static final ShareActivity3CancelListener INSTANCE = new ShareActivity3CancelListener();

    private ShareActivity3CancelListener() {
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        ShareActivity3.onDialogCancel(dialogInterface);
    }
}
