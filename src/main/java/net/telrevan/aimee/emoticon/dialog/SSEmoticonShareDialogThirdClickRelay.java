package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

/**
 * Click listener forwarding to onSaveButtonClick with the held dialog and the clicked view.
 */
public final class SSEmoticonShareDialogThirdClickRelay implements View.OnClickListener {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogThirdClickRelay(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SSEmoticonShareDialog.onSaveButtonClick(dialog, view);
    }
}
