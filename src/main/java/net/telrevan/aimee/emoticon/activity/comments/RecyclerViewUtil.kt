package net.telrevan.aimee.emoticon.activity.comments

/**
 * Per-screen list helper that CommentListActivity creates in onCreate and releases in onDestroy;
 * it holds nothing yet, so releasing it has nothing to free.
 */
class RecyclerViewUtil {
    fun destroy() {
    }
}
