package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

/**
 * Stateless shared INSTANCE. A cancel calls onMp4SaveDialogCancel with only the dialog and no
 * activity reference.
 */
public final class CartoonShareMp4SaveCancelListener implements DialogInterface.OnCancelListener {
    public static final CartoonShareMp4SaveCancelListener INSTANCE = new CartoonShareMp4SaveCancelListener();

    private CartoonShareMp4SaveCancelListener() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        CartoonShareActivity.onMp4SaveDialogCancel(dialogInterface);
    }
}
