package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

/**
 * Stateless, so one shared INSTANCE is reused. onDialogCancel receives only the cancelled dialog.
 */
public final class ShareDetailsCancelListener implements DialogInterface.OnCancelListener {
    public static final ShareDetailsCancelListener INSTANCE = new ShareDetailsCancelListener();

    private ShareDetailsCancelListener() {
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        ShareDetailsActivity.onDialogCancel(dialogInterface);
    }
}
