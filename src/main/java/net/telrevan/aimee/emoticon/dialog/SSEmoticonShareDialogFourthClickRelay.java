package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

/**
 * Click listener forwarding to onRetryClick with the held dialog and the clicked view.
 */
public final class SSEmoticonShareDialogFourthClickRelay implements View.OnClickListener {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogFourthClickRelay(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SSEmoticonShareDialog.onRetryClick(dialog, view);
    }
}
