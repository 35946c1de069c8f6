/*
 * Runnable that defers SSEmoticonShareDialogSaveJpgAction.runSaveAction for the held dialog until
 * whatever thread or handler runs it.
 */
package net.telrevan.aimee.emoticon.dialog;

public final class SSEmoticonShareDialogSaveJpgRunner implements java.lang.Runnable {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogSaveJpgRunner(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        SSEmoticonShareDialogSaveJpgAction.runSaveAction(dialog);
    }
}
