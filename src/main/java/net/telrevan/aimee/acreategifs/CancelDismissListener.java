/*
 * Cancelling the dialog this listener is attached to also cancels any save in progress through
 * ComicSaveHelper.
 */
package net.telrevan.aimee.acreategifs;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        ComicSaveHelper.cancelSave();
    }
}
