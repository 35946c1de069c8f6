package net.telrevan.aimee.acreategifs;

import net.telrevan.aimee.emoticon.dialog.ShareMojiWorldDialog;

/**
 * Stateless singleton that ignores the dialog's close flag.
 */
public final class ShareMojiCloseListener implements ShareMojiWorldDialog.OncloseListener {
    public static final ShareMojiCloseListener INSTANCE = new ShareMojiCloseListener();

    private ShareMojiCloseListener() {
    }

    @Override
    public final void onClose(boolean closed) {
        // GifCreateShareAct's own close listener does nothing with the flag either.
    }
}
