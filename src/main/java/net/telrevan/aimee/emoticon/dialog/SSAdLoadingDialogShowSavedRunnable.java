/*
 * Runnable that, when run, switches the held loading dialog to its saved layout by calling
 * showSavedLayout.
 */
package net.telrevan.aimee.emoticon.dialog;

public final class SSAdLoadingDialogShowSavedRunnable implements java.lang.Runnable {
    public final SSAdLoadingDialog dialog;

    public SSAdLoadingDialogShowSavedRunnable(SSAdLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.showSavedLayout();
    }
}
