/*
 * The DialogInterface argument goes unused and the only effect is ComicSaveHelper.cancelSave, so
 * one object fits any dialog; the private constructor means INSTANCE is the only one ever made.
 */
package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

import net.telrevan.aimee.acreategifs.ComicSaveHelper;

/**
 * Stateless shared INSTANCE. Cancelling the dialog cancels the running save.
 */
public final class ShareDetailsCancelListenerTwo implements DialogInterface.OnCancelListener {
    public static final ShareDetailsCancelListenerTwo INSTANCE = new ShareDetailsCancelListenerTwo();

    private ShareDetailsCancelListenerTwo() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ComicSaveHelper.cancelSave();
    }
}
