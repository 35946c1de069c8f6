package net.telrevan.aimee.emoticon.activity.message;

import android.view.View;

/**
 * Click listener that forwards the clicked view to NotificationsActivity.onFollowSwitchClick with
 * the captured activity.
 */
public final class NotificationsThirdClickListener implements View.OnClickListener {
    public final NotificationsActivity activity;

    public NotificationsThirdClickListener(NotificationsActivity notificationsActivity) {
        this.activity = notificationsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NotificationsActivity.onFollowSwitchClick(this.activity, view);
    }
}
