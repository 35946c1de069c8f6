package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

/**
 * Stateless shared INSTANCE. A cancel calls onDialogCancelTwo with only the dialog and no activity
 * reference.
 */
public final class CartoonShareCancelListenerTwo implements DialogInterface.OnCancelListener {
    public static final CartoonShareCancelListenerTwo INSTANCE = new CartoonShareCancelListenerTwo();

    private CartoonShareCancelListenerTwo() {
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        CartoonShareActivity.onDialogCancelTwo(dialogInterface);
    }
}
