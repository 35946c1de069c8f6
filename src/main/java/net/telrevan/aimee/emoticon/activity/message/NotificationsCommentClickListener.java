package net.telrevan.aimee.emoticon.activity.message;

import android.view.View;

/**
 * Click listener that asks the captured activity for the opposite of its stored switch flag,
 * as the activity's own switch listener does.
 */
public final class NotificationsCommentClickListener implements View.OnClickListener {
    public final NotificationsActivity activity;

    public NotificationsCommentClickListener(NotificationsActivity notificationsActivity) {
        this.activity = notificationsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getOperatingSwitcher(1, !this.activity.getB_comment());
    }
}
