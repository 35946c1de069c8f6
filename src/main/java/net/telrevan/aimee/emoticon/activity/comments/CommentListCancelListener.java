package net.telrevan.aimee.emoticon.activity.comments;

import android.content.DialogInterface;

/**
 * This listener holds no state, so every dialog shares the one INSTANCE. The private constructor
 * keeps other instances from being made. A cancel dismisses the dialog, as the delete dialog's
 * cancel in CommentListActivity.Deletedialog does.
 */
public final class CommentListCancelListener implements DialogInterface.OnCancelListener {
    public static final CommentListCancelListener INSTANCE = new CommentListCancelListener();

    private CommentListCancelListener() {

    }

    @Override
    public final void onCancel(DialogInterface it) {
        it.dismiss();
    }
}
