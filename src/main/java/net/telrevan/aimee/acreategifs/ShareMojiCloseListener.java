package net.telrevan.aimee.acreategifs;

import net.telrevan.aimee.emoticon.dialog.ShareMojiWorldDialog;

/**
 * Stateless singleton that forwards the dialog's close flag unchanged to ignoreFlagStatic.
 */
public final class ShareMojiCloseListener implements ShareMojiWorldDialog.OncloseListener {
    public static final ShareMojiCloseListener INSTANCE = new ShareMojiCloseListener();

    private ShareMojiCloseListener() {
    }

    @Override
    public final void onClose(boolean closed) {
        GifCreateShareAct.ignoreFlagStatic(closed);
    }
}
