package net.telrevan.aimee.emoticon.activity.message;

import java.util.Comparator;

import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageItem;

/**
 * Comparator with no state, shared through INSTANCE. It orders newest first by createTimeUtc,
 * as MessageListActivity.loadData's comparator does.
 */
public final class MessageItemOrderComparator implements Comparator<MessageItem> {
    public static final MessageItemOrderComparator INSTANCE = new MessageItemOrderComparator();

    private MessageItemOrderComparator() {
    }

    @Override
    public final int compare(MessageItem messageItem, MessageItem messageItem2) {
        return Long.compare(messageItem2.createTimeUtc, messageItem.createTimeUtc);
    }
}
