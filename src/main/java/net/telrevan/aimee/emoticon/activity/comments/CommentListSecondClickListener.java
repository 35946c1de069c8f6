package net.telrevan.aimee.emoticon.activity.comments;

import android.view.View;

/**
 * Click handler that passes the clicked view to CommentListActivity.onLoginButtonClick for the
 * held activity.
 */
public final class CommentListSecondClickListener implements View.OnClickListener {
    public final CommentListActivity activity;

    public CommentListSecondClickListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CommentListActivity.onLoginButtonClick(activity, view);
    }
}
