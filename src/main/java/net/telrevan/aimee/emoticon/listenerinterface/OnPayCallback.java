package net.telrevan.aimee.emoticon.listenerinterface;

/**
 * Answer to whether an emoticon or package is paid for.
 */
public abstract class OnPayCallback {
    public abstract void onPaid();

    public abstract void onNotPaid();
}
