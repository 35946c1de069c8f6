package net.telrevan.aimee.emoticon.listenerinterface;

/**
 * Told when an emoticon render ends: onSuccess once it shows, fail when it cannot be loaded.
 */
public  interface EmoticonRenderListener {
    void onSuccess();

    void fail();
}
