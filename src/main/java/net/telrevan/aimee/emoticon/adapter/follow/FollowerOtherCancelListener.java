package net.telrevan.aimee.emoticon.adapter.follow;

import android.content.DialogInterface;

/**
 * Holds no state and has one shared INSTANCE; a cancel is passed on to FollowerAdapter's dismiss
 * handler.
 */
public final class FollowerOtherCancelListener implements DialogInterface.OnCancelListener {
    public static final FollowerOtherCancelListener INSTANCE = new FollowerOtherCancelListener();

    private FollowerOtherCancelListener() {}

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        FollowerAdapter.forwardDialogDismiss(dialogInterface);
    }
}
