package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

/**
 * Closes the dialog; the dialog field must be assigned before any click.
 */
class HDSaveDialog$1 implements View.OnClickListener {
    HDSaveDialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.dismissDialog();
    }
}
