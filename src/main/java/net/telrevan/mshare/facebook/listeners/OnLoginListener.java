package net.telrevan.mshare.facebook.listeners;

/**
 * Login listener marker with no methods beyond OnBaseListener.
 */
public interface OnLoginListener extends OnBaseListener {
}
