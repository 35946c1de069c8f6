package net.telrevan.aimee.emoticon.activity.message;

import java.util.Comparator;

import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageItem;

/**
 * Comparator with no state, shared through INSTANCE. The ordering is decided entirely by
 * compareMessagesByCreateTimeDesc.
 */
public final class MessageItemOrderComparator implements Comparator<MessageItem> {
    public static final MessageItemOrderComparator INSTANCE = new MessageItemOrderComparator();

    private MessageItemOrderComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(MessageItem messageItem, MessageItem messageItem2) {
        return MessageListActivity$loadData$1.compareMessagesByCreateTimeDesc(messageItem, messageItem2);
    }
}
