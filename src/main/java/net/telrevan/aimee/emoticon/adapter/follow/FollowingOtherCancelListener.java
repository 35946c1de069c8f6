package net.telrevan.aimee.emoticon.adapter.follow;

import android.content.DialogInterface;

/**
 * Holds no state and has one shared INSTANCE; a cancel is routed to
 * FollowingAdapter.confirmDialog, not dismissDialog.
 */
public final class FollowingOtherCancelListener implements DialogInterface.OnCancelListener {
    public static final FollowingOtherCancelListener INSTANCE = new FollowingOtherCancelListener();

    private FollowingOtherCancelListener() {}

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        FollowingAdapter.confirmDialog(dialogInterface);
    }
}
