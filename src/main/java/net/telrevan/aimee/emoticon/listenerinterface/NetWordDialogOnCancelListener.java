/*
 * Cancel callback receiving the DialogInterface being cancelled, shaped like Android's own.
 */
package net.telrevan.aimee.emoticon.listenerinterface;

import android.content.DialogInterface;

public interface NetWordDialogOnCancelListener {
    void onCancel(DialogInterface dialog);
}
