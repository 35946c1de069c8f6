package net.telrevan.common.utils;

import android.app.AlertDialog;
import android.view.View;

final class NewbieGuideUtil$2 implements View.OnClickListener {
    AlertDialog dialog;

    @Override
    public void onClick(View view) {
        // dialog must be assigned before the click arrives, since it is not checked for null.
        dialog.cancel();
    }
}
