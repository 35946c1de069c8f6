package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

/**
 * Starts the generic image share; the dialog field must be set before any click.
 */
class HDSaveDialog$4 implements View.OnClickListener {
    HDSaveDialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.shareImage();
    }
}
