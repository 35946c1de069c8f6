package net.telrevan.aimee.emoticon.activity.message;

import android.view.View;

/**
 * Click listener that forwards the clicked view to NotificationsActivity.onReplySwitchClick with
 * the captured activity.
 */
public final class NotificationsSecondClickListener implements View.OnClickListener {
    public final NotificationsActivity activity;

    public NotificationsSecondClickListener(NotificationsActivity notificationsActivity) {
        this.activity = notificationsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NotificationsActivity.onReplySwitchClick(this.activity, view);
    }
}
