package net.telrevan.aimee.emoticon.dialog;

/**
 * Told how the subscription page ended.
 */
public interface SubOnSucListerner {
    void onSuccess();

    void onCancel();
}
