/*
 * One message entry: an action id, the object it refers to, the sender's id, name and avatar URL,
 * the message text, a creation timestamp and fromNum. Each field is public with a getter and
 * setter.
 */
package net.telrevan.aimee.anewrequests.serverbeans.meaasge;

public class MessageItem {
    /**
     * NewMessageItem repeats every field of this class one for one and keeps a list of MessageItem
     * in its data field, so a field added here must also be added there if list rows are to show
     * it.
     */
    public int actionId;
    public int objectId;
    public int senderId;
    public String senderName;
    public String senderAvatarUrl;
    public String message;
    /**
     * A raw long timestamp with no conversion done in this class.
     */
    public long createTimeUtc;
    public int fromNum;

    public int getActionId() { return actionId; }
    public void setActionId(int actionId) { this.actionId = actionId; }
    public int getObjectId() { return objectId; }
    public void setObjectId(int objectId) { this.objectId = objectId; }
    public int getSenderId() { return senderId; }
    public void setSenderId(int senderId) { this.senderId = senderId; }
    public String getSenderName() { return senderName; }
    public void setSenderName(String senderName) { this.senderName = senderName; }
    public String getSenderAvatarUrl() { return senderAvatarUrl; }
    public void setSenderAvatarUrl(String senderAvatarUrl) { this.senderAvatarUrl = senderAvatarUrl; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public long getCreateTimeUtc() { return createTimeUtc; }
    public void setCreateTimeUtc(long createTimeUtc) { this.createTimeUtc = createTimeUtc; }
    public int getFromNum() { return fromNum; }
    public void setFromNum(int fromNum) { this.fromNum = fromNum; }
}
