package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

/**
 * Click listener that closes the held dialog through its animated dismiss.
 */
public final class SSEmoticonShareDialogShareCloseClickRelay implements View.OnClickListener {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogShareCloseClickRelay(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
