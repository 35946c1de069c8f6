/*
 * Click listener that routes a save tap to the static SSEmoticonShareDialog.onSaveButtonClick,
 * passing the held dialog and the tapped view.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

public final class SSEmoticonShareDialogSaveClickRelay implements View.OnClickListener {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogSaveClickRelay(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SSEmoticonShareDialog.onSaveButtonClick(dialog, view);
    }
}
