package net.telrevan.aimee.emoticon.activity.message;

import android.view.View;

/**
 * Click listener that forwards the clicked view to NotificationsActivity.onCommentSwitchClick with
 * the captured activity.
 */
public final class NotificationsFirstClickListener implements View.OnClickListener {
    public final NotificationsActivity activity;

    public NotificationsFirstClickListener(NotificationsActivity notificationsActivity) {
        this.activity = notificationsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NotificationsActivity.onCommentSwitchClick(this.activity, view);
    }
}
