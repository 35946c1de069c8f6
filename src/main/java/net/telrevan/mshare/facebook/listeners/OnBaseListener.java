package net.telrevan.mshare.facebook.listeners;

/**
 * What every platform call can end in besides its result: the user cancelled, or an error.
 */
public interface OnBaseListener {
    void onCancel();

    void onError(String message);
}
