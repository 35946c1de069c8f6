/*
 * The count arrives already formatted as a String, so callers convert it first.
 */
package net.telrevan.aimee.emoticon.listenerinterface;

/**
 * 有人数的控件人数有变化的时候的回调处理
 */

public interface OnPeopleCountChangeListerner {
    void onPeopleCountChanged(String peopleCountStr);
}
