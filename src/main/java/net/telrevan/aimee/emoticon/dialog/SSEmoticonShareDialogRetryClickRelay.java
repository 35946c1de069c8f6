/*
 * Click listener that routes a retry tap to the static SSEmoticonShareDialog.onRetryClick, passing
 * the held dialog and the tapped view.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

public final class SSEmoticonShareDialogRetryClickRelay implements View.OnClickListener {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogRetryClickRelay(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SSEmoticonShareDialog.onRetryClick(dialog, view);
    }
}
