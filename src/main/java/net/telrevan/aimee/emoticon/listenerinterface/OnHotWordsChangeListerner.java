/*
 * Passes new hot-words text together with the emoticon type it belongs to.
 */
package net.telrevan.aimee.emoticon.listenerinterface;

public interface OnHotWordsChangeListerner {
    void onHotWordsChanged(String hotWordsText, int emoticonType);
}
