package net.telrevan.aimee.emoticon.dialog;

/**
 * A downward fling closes the dialog through its animated dismiss, as the preview's own fling does.
 */
public final class SSEmoticonShareDialogFlingRelay implements FlingDownGestureDetector.FlingListener {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogFlingRelay(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFlingDown() {
        dialog.dismiss();
    }
}
