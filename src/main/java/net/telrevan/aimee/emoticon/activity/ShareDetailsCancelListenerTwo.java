package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

/**
 * Stateless shared INSTANCE. Cancelling the dialog calls onDialogCancelTwo with only that dialog
 * and no activity.
 */
public final class ShareDetailsCancelListenerTwo implements DialogInterface.OnCancelListener {
    public static final ShareDetailsCancelListenerTwo INSTANCE = new ShareDetailsCancelListenerTwo();

    private ShareDetailsCancelListenerTwo() {
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        ShareDetailsActivity.onDialogCancelTwo(dialogInterface);
    }
}
