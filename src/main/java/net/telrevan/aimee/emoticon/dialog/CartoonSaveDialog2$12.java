package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

class CartoonSaveDialog2$12 implements View.OnClickListener {
    CartoonSaveDialog2 dialog;
    @Override
    public void onClick(View v) {
        this.dialog.zazzleBottomUtil.doStore();
    }
}
