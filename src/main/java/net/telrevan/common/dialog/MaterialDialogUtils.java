/*
 * Builds and shows AlertDialogs from one builder factory. Each helper sets the text, wires its
 * buttons to method references on the given listener and returns the dialog already shown, so the
 * caller can dismiss it later.
 */
package net.telrevan.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 提示对话框
 */
public class MaterialDialogUtils {

    /**
     * Uses the context's own theme; callers that need no preset buttons take the builder from
     * here.
     */
    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * message with a cancel and a confirm button
     */
    public static AlertDialog showConfirmDialog(Context context, String message, String cancelText,
                                                String confirmText, final MaterialDialogClickListener listener) {
        // The method references are bound when this line runs, so a null listener throws
        // NullPointerException before the dialog is built.
        return createBuilder(context).setMessage(message)
                .setNegativeButton(cancelText, listener::CancelClick)
                .setPositiveButton(confirmText, listener::ConfirmClick)
                .show();
    }

    /**
     * title and message with a cancel and a confirm button
     */
    public static AlertDialog showDialog(Context context, String title, String message, String cancelText,
                                         String confirmText, final MaterialDialogClickListener listener) {
        return createBuilder(context).setTitle(title).setMessage(message)
                .setNegativeButton(cancelText, listener::CancelClick)
                .setPositiveButton(confirmText, listener::ConfirmClick)
                .show();
    }

    /**
     * title and message with one button
     */
    public static AlertDialog showSingleButtonDialog(Context context, String title, String message, String confirmText,
                                final MaterialDialogClickListener listener) {
        // Not cancelable: the back key and outside taps do nothing, so the confirm button is the
        // only way to close it.
        return createBuilder(context).setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirmText, listener::ConfirmClick)
                .show();
    }

    public static AlertDialog showConfirmDialogWithCancel(Context context, String message, String cancelText,
                                                          String confirmText, final MaterialDialogClickWidthCancelListener listener) {
        // The cancel listener fires on the back key or an outside tap, not on button taps, which
        // dismiss without cancelling.
        return createBuilder(context).setMessage(message)
                .setNegativeButton(cancelText, listener::CancelClick)
                .setPositiveButton(confirmText, listener::ConfirmClick)
                .setOnCancelListener(listener::CancelListener)
                .show();
    }

    public static AlertDialog showThreeButtonDialog(Context context, String title, String message, String middleText,
                                                    String cancelText, String confirmText,
                                                    final MaterialDialogThreeListener listener) {
        // The neutral, negative and positive buttons map to onMiddleClick, CancelClick and
        // ConfirmClick.
        return createBuilder(context).setTitle(title).setMessage(message)
                .setNeutralButton(middleText, listener::onMiddleClick)
                .setNegativeButton(cancelText, listener::CancelClick)
                .setPositiveButton(confirmText, listener::ConfirmClick)
                .setOnCancelListener(listener::CancelListener)
                .show();
    }
}
