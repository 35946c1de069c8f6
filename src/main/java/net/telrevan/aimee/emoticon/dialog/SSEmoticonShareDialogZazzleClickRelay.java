/*
 * Click listener that routes a tap on its button to the static
 * SSEmoticonShareDialog.onZazzleButtonClick, passing the held dialog and the tapped view.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

public final class SSEmoticonShareDialogZazzleClickRelay implements View.OnClickListener {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogZazzleClickRelay(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SSEmoticonShareDialog.onZazzleButtonClick(dialog, view);
    }
}
