package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

/**
 * Click listener that closes the held dialog, as its background and close button do.
 */
public final class SSAdSaveDialogCloseClickRelay implements View.OnClickListener {
    public final SSAdSaveDialog dialog;

    public SSAdSaveDialogCloseClickRelay(SSAdSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.closeDialog();
    }
}
