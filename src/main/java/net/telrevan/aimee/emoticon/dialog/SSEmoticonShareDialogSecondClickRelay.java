package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

/**
 * Click listener forwarding to onCloseButtonClick with the held dialog and the clicked view.
 */
public final class SSEmoticonShareDialogSecondClickRelay implements View.OnClickListener {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogSecondClickRelay(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SSEmoticonShareDialog.onCloseButtonClick(dialog, view);
    }
}
