package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

/**
 * Click listener forwarding to onShareCloseClick with the held dialog and the clicked view.
 */
public final class SSEmoticonShareDialogFifthClickRelay implements View.OnClickListener {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogFifthClickRelay(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SSEmoticonShareDialog.onShareCloseClick(dialog, view);
    }
}
