package net.telrevan.aimee.emoticon.dialog;

import android.content.DialogInterface;

class CartoonSaveDialog2$6 implements DialogInterface.OnDismissListener {
    CartoonSaveDialog2 dialog;

    @Override
    public void onDismiss(DialogInterface dialog) {

        this.dialog.clearDialog();

    }
}
