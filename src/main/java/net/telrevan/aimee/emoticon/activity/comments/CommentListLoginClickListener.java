/*
 * Forwards each click, with the clicked view, to CommentListActivity.onLoginButtonClick for the
 * activity captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.comments;

import android.view.View;

public final class CommentListLoginClickListener implements View.OnClickListener {
    public final CommentListActivity activity;

    public CommentListLoginClickListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CommentListActivity.onLoginButtonClick(activity, view);
    }
}
