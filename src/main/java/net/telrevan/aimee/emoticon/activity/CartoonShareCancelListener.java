/*
 * Dialog cancel callback with no fields, shared as one INSTANCE; each cancel forwards only the
 * DialogInterface to the static CartoonShareActivity.onDialogCancel, so no activity is held.
 */
package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

public final class CartoonShareCancelListener implements DialogInterface.OnCancelListener {
    public static final CartoonShareCancelListener INSTANCE = new CartoonShareCancelListener();

    private CartoonShareCancelListener() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        CartoonShareActivity.onDialogCancel(dialogInterface);
    }
}
