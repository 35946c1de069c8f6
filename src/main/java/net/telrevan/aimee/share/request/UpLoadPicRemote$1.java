/*
 * When the dialog is cancelled, this cancels the remote's pending request if there is one and
 * marks the remote cancelled, all while holding the remote's lock.
 */
package net.telrevan.aimee.share.request;

import android.content.DialogInterface;

class UpLoadPicRemote$1 implements DialogInterface.OnCancelListener {
    UpLoadPicRemote remote;

    @Override
    public void onCancel(DialogInterface dialog) {
        synchronized (remote) {
            if (remote.request != null) {
                remote.request.cancel();
            }
            remote.cancelled = true;
        }
    }
}
