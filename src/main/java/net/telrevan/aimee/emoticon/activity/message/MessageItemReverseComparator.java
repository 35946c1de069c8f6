package net.telrevan.aimee.emoticon.activity.message;

import java.util.Comparator;

import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageItem;

/**
 * Comparator with no state, shared through INSTANCE. It orders newest first by createTimeUtc,
 * as MessageListActivity.loadData's second comparator does.
 */
public final class MessageItemReverseComparator implements Comparator<MessageItem> {
    public static final MessageItemReverseComparator INSTANCE = new MessageItemReverseComparator();

    private MessageItemReverseComparator() {
    }

    @Override
    public final int compare(MessageItem messageItem, MessageItem messageItem2) {
        return Long.compare(messageItem2.createTimeUtc, messageItem.createTimeUtc);
    }
}
