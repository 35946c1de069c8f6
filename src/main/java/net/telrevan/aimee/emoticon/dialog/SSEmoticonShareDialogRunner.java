package net.telrevan.aimee.emoticon.dialog;

/**
 * Runnable that lets the held dialog share again, as its own hideRunnable does.
 */
public final class SSEmoticonShareDialogRunner implements java.lang.Runnable {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogRunner(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.setCanShare(true);
    }
}
