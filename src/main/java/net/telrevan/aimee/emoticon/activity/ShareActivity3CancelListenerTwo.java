package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

import net.telrevan.aimee.acreategifs.ComicSaveHelper;

/**
 * Stateless shared INSTANCE. A cancel cancels the running save, as ShareActivity3's own listener
 * does.
 */
public final class ShareActivity3CancelListenerTwo implements DialogInterface.OnCancelListener {
    public static final ShareActivity3CancelListenerTwo INSTANCE = new ShareActivity3CancelListenerTwo();

    private ShareActivity3CancelListenerTwo() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ComicSaveHelper.cancelSave();
    }
}
