/*
 * Adapts a click on a comment's dialog item into a call to
 * CommentListActivity.onCopyMenuItemSelected. The activity, comment, view holder and list position
 * are fixed when the listener is built, and each click adds only the dialog and the clicked item
 * index.
 */
package net.telrevan.aimee.emoticon.activity.comments;

import android.content.DialogInterface;

import net.telrevan.aimee.anewrequests.serverbeans.comment.CommentItem;

public final class CommentItemDialogClickListener implements DialogInterface.OnClickListener {
    public final CommentListActivity activity;
    public final CommentItem commentItem;
    public final CommentAdapter.CommentHolder holder;
    public final int position;

    public CommentItemDialogClickListener(CommentListActivity activity, CommentItem commentItem, CommentAdapter.CommentHolder holder, int position) {
        this.activity = activity;
        this.commentItem = commentItem;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CommentListActivity.onCopyMenuItemSelected(activity, commentItem, holder, position, dialogInterface, i);
    }
}
