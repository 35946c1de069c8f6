/*
 * Ignores the DialogInterface it receives and calls only ComicSaveHelper.cancelSave, so it behaves
 * the same for any dialog it is set on; the private constructor keeps INSTANCE as its sole object.
 */
package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

import net.telrevan.aimee.acreategifs.ComicSaveHelper;

/**
 * Stateless shared INSTANCE. A cancel cancels the running save.
 */
public final class ShareDetailsCancelListenerThree implements DialogInterface.OnCancelListener {
    public static final ShareDetailsCancelListenerThree INSTANCE = new ShareDetailsCancelListenerThree();

    private ShareDetailsCancelListenerThree() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ComicSaveHelper.cancelSave();
    }
}
