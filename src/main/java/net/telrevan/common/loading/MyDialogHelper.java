/*
 * Keeps one shared helper, created on first request, whose dismissDialog closes the held dialog
 * only when it is showing and then clears the reference, so repeat calls do nothing.
 */
package net.telrevan.common.loading;

import android.app.Dialog;

public class MyDialogHelper {
    private Dialog dialog;

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static MyDialogHelper instance;

    public static MyDialogHelper getInstance() {
        if (instance == null)
            instance = new MyDialogHelper();
        return instance;
    }

}
