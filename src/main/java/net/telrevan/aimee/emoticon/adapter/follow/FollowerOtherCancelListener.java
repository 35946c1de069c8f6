package net.telrevan.aimee.emoticon.adapter.follow;

import android.content.DialogInterface;

/**
 * Holds no state and has one shared INSTANCE.
 */
public final class FollowerOtherCancelListener implements DialogInterface.OnCancelListener {
    public static final FollowerOtherCancelListener INSTANCE = new FollowerOtherCancelListener();

    private FollowerOtherCancelListener() {}

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // FollowerAdapter.onDialogDismissed, the adapter's own cancel handler, does nothing either.
    }
}
