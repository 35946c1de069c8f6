package net.telrevan.aimee.anewrequests.serverbeans.meaasge;

import java.util.ArrayList;

/**
 * One row of the message list: a message, or a run of new-post messages from one sender grouped
 * under data. isArrow is whether the row's grouped list is open.
 */
public class NewMessageItem {
    public int actionId;
    public int objectId;
    public int senderId;
    public String senderName;
    public String senderAvatarUrl;
    public String message;
    public long createTimeUtc;
    public int fromNum;
    public ArrayList<MessageItem> data;
    public boolean isArrow;
}
