/*
 * Cancels the pending comic save when its dialog is cancelled, and lets the activity in activity
 * save again.
 */
package net.telrevan.aimee.acreategifs;

import android.content.DialogInterface;

class CancelSaveListener implements DialogInterface.OnCancelListener {
    GifCreateActivity activity;

    @Override
    public void onCancel(DialogInterface dialog) {
        ComicSaveHelper.cancelSave();
        activity.canSave = true;
    }
}
