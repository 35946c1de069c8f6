package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

import net.telrevan.aimee.acreategifs.ComicSaveHelper;

/**
 * Stateless, so one shared INSTANCE is reused. A cancel cancels the running save.
 */
public final class ShareDetailsCancelListener implements DialogInterface.OnCancelListener {
    public static final ShareDetailsCancelListener INSTANCE = new ShareDetailsCancelListener();

    private ShareDetailsCancelListener() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ComicSaveHelper.cancelSave();
    }
}
