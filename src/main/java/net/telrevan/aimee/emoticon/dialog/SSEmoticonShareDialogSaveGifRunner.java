/*
 * Runnable that defers SSEmoticonShareDialogSaveGifAction.runSaveAction for the held dialog until
 * whatever thread or handler runs it.
 */
package net.telrevan.aimee.emoticon.dialog;

public final class SSEmoticonShareDialogSaveGifRunner implements java.lang.Runnable {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogSaveGifRunner(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        SSEmoticonShareDialogSaveGifAction.runSaveAction(dialog);
    }
}
