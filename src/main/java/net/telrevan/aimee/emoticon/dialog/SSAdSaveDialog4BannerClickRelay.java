package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

/**
 * Despite being the first relay, this one sends clicks to invokeCancelClicked, not the confirm
 * handler.
 */
public final class SSAdSaveDialog4BannerClickRelay implements View.OnClickListener {
    public final SSAdSaveDialog4Banner dialog;

    public SSAdSaveDialog4BannerClickRelay(SSAdSaveDialog4Banner dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SSAdSaveDialog4Banner.invokeCancelClicked(dialog, view);
    }
}
