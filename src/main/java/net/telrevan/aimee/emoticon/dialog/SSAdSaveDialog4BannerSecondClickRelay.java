package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

/**
 * This second relay, not the first, routes clicks to SSAdSaveDialog4Banner.invokeConfirmClicked.
 */
public final class SSAdSaveDialog4BannerSecondClickRelay implements View.OnClickListener {
    public final SSAdSaveDialog4Banner dialog;

    public SSAdSaveDialog4BannerSecondClickRelay(SSAdSaveDialog4Banner dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SSAdSaveDialog4Banner.invokeConfirmClicked(dialog, view);
    }
}
