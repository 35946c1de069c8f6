package net.telrevan.aimee.emoticon.dialog;

import android.content.DialogInterface;

class CartoonSaveDialog2$7 implements DialogInterface.OnCancelListener {
    CartoonSaveDialog2 dialog;

    @Override
    public void onCancel(DialogInterface dialog) {

        this.dialog.clearDialog();
    }
}
