package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

/**
 * Stateless shared INSTANCE. A cancel calls onDialogCancelThree with only the dialog and no
 * activity reference.
 */
public final class ShareDetailsCancelListenerThree implements DialogInterface.OnCancelListener {
    public static final ShareDetailsCancelListenerThree INSTANCE = new ShareDetailsCancelListenerThree();

    private ShareDetailsCancelListenerThree() {
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        ShareDetailsActivity.onDialogCancelThree(dialogInterface);
    }
}
