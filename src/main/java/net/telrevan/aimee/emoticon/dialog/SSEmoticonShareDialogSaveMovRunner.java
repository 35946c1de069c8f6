/*
 * Runnable that defers SSEmoticonShareDialogSaveMovAction.runSaveAction for the held dialog until
 * whatever thread or handler runs it.
 */
package net.telrevan.aimee.emoticon.dialog;

public final class SSEmoticonShareDialogSaveMovRunner implements java.lang.Runnable {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogSaveMovRunner(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        SSEmoticonShareDialogSaveMovAction.runSaveAction(dialog);
    }
}
