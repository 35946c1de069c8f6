/*
 * ProgressDialog subclass whose static show applies the title, message, indeterminate mode,
 * cancelability and cancel listener. It then shows the dialog and returns it for the caller to
 * dismiss.
 */
package net.telrevan.common.loading;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载进度框
 */
public class MyProgressDialog extends ProgressDialog {
    public MyProgressDialog(Context context) {
        super(context);
    }

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message,
                                        boolean indeterminate, boolean cancelable,
                                        DialogInterface.OnCancelListener cancelListener) {
        MyProgressDialog dialog = new MyProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        // With cancelable false the back key leaves the dialog open, and cancelListener hears only
        // cancel calls made in code.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
