package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

/**
 * Click listener that hands every click to SSAdSaveDialog.invokeConfirmClicked for the held
 * dialog.
 */
public final class SSAdSaveDialogClickRelay implements View.OnClickListener {
    public final SSAdSaveDialog dialog;

    public SSAdSaveDialogClickRelay(SSAdSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SSAdSaveDialog.invokeConfirmClicked(dialog, view);
    }
}
