package net.telrevan.aimee.emoticon.adapter.follow;

import android.content.DialogInterface;

/**
 * Holds no state, so the single shared INSTANCE serves every dialog.
 */
public final class FollowerCancelListener implements DialogInterface.OnCancelListener {
    public static final FollowerCancelListener INSTANCE = new FollowerCancelListener();

    private FollowerCancelListener() {}

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // FollowerAdapter.onDialogCancelled, the adapter's own cancel handler, does nothing either.
    }
}
