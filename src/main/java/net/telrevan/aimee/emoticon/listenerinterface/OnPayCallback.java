package net.telrevan.aimee.emoticon.listenerinterface;

/**
 * Abstract class with no members, so users must extend it rather than implement it.
 */
public abstract class OnPayCallback {
}
