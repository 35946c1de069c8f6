package net.telrevan.aimee.emoticon.adapter.follow;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared INSTANCE is reused.
 */
public final class FollowingCancelListener implements DialogInterface.OnCancelListener {
    public static final FollowingCancelListener INSTANCE = new FollowingCancelListener();

    private FollowingCancelListener() {}

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // FollowingAdapter's own cancel listeners on its loading dialogs do nothing either.
    }
}
