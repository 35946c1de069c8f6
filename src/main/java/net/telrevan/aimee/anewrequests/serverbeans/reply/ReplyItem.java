/*
 * One reply under a comment: its id, the comment it belongs to, sender and recipient, text and
 * creation time, all public with getters and setters.
 */
package net.telrevan.aimee.anewrequests.serverbeans.reply;

public class ReplyItem {
    public int id;
    /**
     * Links the reply to its CommentItem by id only; no object reference is held.
     */
    public int commentId;
    public net.telrevan.aimee.anewrequests.serverbeans.comment.CommentAuthor fromUser;
    /**
     * Also a CommentAuthor, the same type as fromUser; either may be null until deserialised or
     * set.
     */
    public net.telrevan.aimee.anewrequests.serverbeans.comment.CommentAuthor toUser;
    public String content;
    /**
     * A raw long timestamp; this class does no conversion.
     */
    public long createTimeUtc;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getCommentId() { return commentId; }
    public void setCommentId(int commentId) { this.commentId = commentId; }
    public net.telrevan.aimee.anewrequests.serverbeans.comment.CommentAuthor getFromUser() { return fromUser; }
    public void setFromUser(net.telrevan.aimee.anewrequests.serverbeans.comment.CommentAuthor fromUser) { this.fromUser = fromUser; }
    public net.telrevan.aimee.anewrequests.serverbeans.comment.CommentAuthor getToUser() { return toUser; }
    public void setToUser(net.telrevan.aimee.anewrequests.serverbeans.comment.CommentAuthor toUser) { this.toUser = toUser; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTimeUtc() { return createTimeUtc; }
    public void setCreateTimeUtc(long createTimeUtc) { this.createTimeUtc = createTimeUtc; }
}
