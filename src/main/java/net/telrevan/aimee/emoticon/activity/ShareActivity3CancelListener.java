package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

import net.telrevan.aimee.acreategifs.ComicSaveHelper;

/**
 * Stateless, so one shared INSTANCE serves every dialog. A cancel cancels the running save.
 */
public final class ShareActivity3CancelListener implements DialogInterface.OnCancelListener {
    public static final ShareActivity3CancelListener INSTANCE = new ShareActivity3CancelListener();

    private ShareActivity3CancelListener() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ComicSaveHelper.cancelSave();
    }
}
