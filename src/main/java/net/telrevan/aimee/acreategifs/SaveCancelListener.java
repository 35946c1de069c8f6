/*
 * Cancel handler for the save dialog: it stops the pending ComicSaveHelper save and turns the
 * activity's canSave flag back on.
 */
package net.telrevan.aimee.acreategifs;

import android.content.DialogInterface;

class SaveCancelListener implements DialogInterface.OnCancelListener {
    TakeBackGroundActivity activity;

    @Override
    public void onCancel(DialogInterface dialog) {
        ComicSaveHelper.cancelSave();
        activity.canSave = true;
    }
}
