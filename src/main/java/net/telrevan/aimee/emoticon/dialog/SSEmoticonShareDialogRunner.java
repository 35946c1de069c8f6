package net.telrevan.aimee.emoticon.dialog;

/**
 * Runnable that calls resetShareFlag on the held dialog when run.
 */
public final class SSEmoticonShareDialogRunner implements java.lang.Runnable {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogRunner(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        SSEmoticonShareDialog.resetShareFlag(dialog);
    }
}
