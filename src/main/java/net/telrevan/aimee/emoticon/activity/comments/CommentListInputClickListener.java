/*
 * Forwards each click, with the clicked view, to CommentListActivity.onInputButtonClick for the
 * activity captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.comments;

import android.view.View;

public final class CommentListInputClickListener implements View.OnClickListener {
    public final CommentListActivity activity;

    public CommentListInputClickListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CommentListActivity.onInputButtonClick(activity, view);
    }
}
