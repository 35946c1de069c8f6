package net.telrevan.mshare.facebook.listeners;

/**
 * Base listener marker; OnLoginListener extends it.
 */
public interface OnBaseListener {
}
