package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

/**
 * Click listener routing clicks to SSAdSaveDialog.invokeCancelClicked; the clicked view is passed
 * through unchanged.
 */
public final class SSAdSaveDialogSecondClickRelay implements View.OnClickListener {
    public final SSAdSaveDialog dialog;

    public SSAdSaveDialogSecondClickRelay(SSAdSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SSAdSaveDialog.invokeCancelClicked(dialog, view);
    }
}
