/*
 * Adapts a click on a reply's dialog item into a call to
 * CommentListActivity.onCopyReplyMenuItemSelected. The activity, the reply, its parent comment and
 * the comment's view holder are captured at construction, and each click adds the dialog and the
 * clicked item index. Unlike CommentItemDialogClickListener, this listener carries no list
 * position.
 */
package net.telrevan.aimee.emoticon.activity.comments;

import android.content.DialogInterface;

import net.telrevan.aimee.anewrequests.serverbeans.comment.CommentItem;
import net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyItem;

public final class ReplyItemDialogClickListener implements DialogInterface.OnClickListener {
    public final CommentListActivity activity;
    public final CommentAdapter.CommentHolder holder;
    public final CommentItem commentItem;
    public final ReplyItem replyItem;

    public ReplyItemDialogClickListener(CommentListActivity activity, ReplyItem replyItem, CommentItem commentItem, CommentAdapter.CommentHolder holder) {
        this.activity = activity;
        this.replyItem = replyItem;
        this.commentItem = commentItem;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The reply comes before the parent comment here, which is the order
        // onCopyReplyMenuItemSelected takes them in.
        CommentListActivity.onCopyReplyMenuItemSelected(activity, replyItem, commentItem, holder, dialogInterface, i);
    }
}
