package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

/**
 * Closes the held dialog, as both its background and close button do.
 */
public final class SSAdSaveDialog4BannerCloseClickRelay implements View.OnClickListener {
    public final SSAdSaveDialog4Banner dialog;

    public SSAdSaveDialog4BannerCloseClickRelay(SSAdSaveDialog4Banner dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.closeDialog();
    }
}
