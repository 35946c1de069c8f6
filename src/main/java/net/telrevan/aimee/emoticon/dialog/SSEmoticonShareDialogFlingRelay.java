package net.telrevan.aimee.emoticon.dialog;

/**
 * A downward fling is handled exactly like back: it calls onBackPressed.
 */
public final class SSEmoticonShareDialogFlingRelay implements FlingDownGestureDetector.FlingListener {
    public final SSEmoticonShareDialog dialog;

    public SSEmoticonShareDialogFlingRelay(SSEmoticonShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFlingDown() {
        SSEmoticonShareDialog.onBackPressed(dialog);
    }
}
