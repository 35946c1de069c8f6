/*
 * Single callback, onRetry, through which a caller is asked to try again.
 */
package net.telrevan.aimee.emoticon.listenerinterface;

public interface EmoticonNetControlListener {
    public void onRetry();
}
