/*
 * One comment on a composition, identified by id and compositionId, with its author, text,
 * creation time, a comment count and a hide-reply flag. All fields are public and also reachable
 * through getters and setters.
 */
package net.telrevan.aimee.anewrequests.serverbeans.comment;

public class CommentItem {
    public int id;
    public int compositionId;
    /**
     * Nothing here creates a default author, so this stays null until deserialised or set.
     */
    public CommentAuthor fromUser;
    public String content;
    /**
     * A raw long timestamp; this class does no conversion, so any formatting happens where it is
     * read.
     */
    public long createTimeUtc;
    public int commentCount;
    /**
     * Defaults to false; its getter uses the get prefix rather than is.
     */
    public boolean hideReply;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getCompositionId() { return compositionId; }
    public void setCompositionId(int compositionId) { this.compositionId = compositionId; }
    public CommentAuthor getFromUser() { return fromUser; }
    public void setFromUser(CommentAuthor fromUser) { this.fromUser = fromUser; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTimeUtc() { return createTimeUtc; }
    public void setCreateTimeUtc(long createTimeUtc) { this.createTimeUtc = createTimeUtc; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public boolean getHideReply() { return hideReply; }
    public void setHideReply(boolean hideReply) { this.hideReply = hideReply; }
}
