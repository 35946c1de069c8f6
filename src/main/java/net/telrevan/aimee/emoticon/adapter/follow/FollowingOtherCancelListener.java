package net.telrevan.aimee.emoticon.adapter.follow;

import android.content.DialogInterface;

/**
 * Holds no state and has one shared INSTANCE.
 */
public final class FollowingOtherCancelListener implements DialogInterface.OnCancelListener {
    public static final FollowingOtherCancelListener INSTANCE = new FollowingOtherCancelListener();

    private FollowingOtherCancelListener() {}

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // FollowingAdapter's own cancel listeners on its loading dialogs do nothing either.
    }
}
