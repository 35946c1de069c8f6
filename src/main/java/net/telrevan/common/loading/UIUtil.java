/*
 * A lazily made singleton keeps the last dialog it showed in one field. showNotificationDialog
 * dismisses that dialog, builds a CommunityNotificationDialog, records it and shows it, while
 * dismissDialog clears the field and closes the dialog. Called off the main looper, both methods
 * repost the same call to ThreadManager's main handler and return. The static half maps
 * ServerErrorTypes to string ids and shows them as SystemBlackToast messages on the application
 * context.
 */
package net.telrevan.common.loading;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.raltanor.networks.ServerErrorTypes;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.common.threads.ThreadManager;
import net.telrevan.common.view.SystemBlackToast;

/**
 * Holds the one notification dialog on screen (a new one replaces the old) and shows the app's
 * standard error toasts. A call from another thread does its dialog work on the main thread, in
 * the order of the calls, and gets no dialog back.
 */
public class UIUtil {
    private static UIUtil instance;
    /**
     * The dialog last shown through this class; a tap or the back key may already have closed it,
     * which dismissDialog checks with isShowing.
     */
    private CommunityNotificationDialog dialog;

    public static UIUtil getInstance() {
        if (instance == null) {
            instance = new UIUtil();
        }
        return instance;
    }

    public CommunityNotificationDialog showNotificationDialog(Context context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE type,
                                                              String text, DialogInterface.OnCancelListener cancelListener) {
        return showNotificationDialog(context, type, text, cancelListener, null);
    }

    public CommunityNotificationDialog showNotificationDialog(Context context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE type,
                                                              String text, DialogInterface.OnCancelListener cancelListener,
                                                              OnLoadingShowCallback callback) {
        // Callers off the main thread always get null here, even when the dialog is later shown.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showNotificationDialog(context, type, text, cancelListener, callback);
                }
            });
            return null;
        }
        // Replaces any dialog still held, so each new dialog closes the previous one.
        dismissDialog();
        CommunityNotificationDialog newDialog = new CommunityNotificationDialog(context, type, text);
        newDialog.setOnCancelListener(cancelListener);
        newDialog.setCallback(callback);
        // Recorded before show because show runs a loading type's callback, which may call
        // dismissDialog and must find this dialog.
        dialog = newDialog;
        // show can throw, for example a WindowManager.BadTokenException when the activity's window
        // is gone; an exception from a loading callback also lands here, since show runs it.
        try {
            newDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
            return null;
        }
        return newDialog;
    }

    public CommunityNotificationDialog showLoading(Context context, DialogInterface.OnCancelListener cancelListener) {
        // Null text leaves a spinner only; the back key still cancels it and reaches
        // cancelListener.
        return showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LOADING, null, cancelListener);
    }

    public CommunityNotificationDialog showLoadingNotCancelable(Context context, DialogInterface.OnCancelListener cancelListener) {
        // Spinner only; the back key cannot cancel this type, so cancelListener hears only cancel
        // calls made in code.
        return showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT_NOT_CANCEL, null, cancelListener);
    }

    public CommunityNotificationDialog showLoadingWithText(Context context, String text, DialogInterface.OnCancelListener cancelListener) {
        return showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, text, cancelListener);
    }

    /**
     * Loading dialog for a save: the callback starts the work once the dialog shows and gets the
     * dialog to report progress to.
     */
    public CommunityNotificationDialog showProcessing(Context context, String text, DialogInterface.OnCancelListener cancelListener,
                                                      OnLoadingShowCallback callback) {
        // Same type as showLoadingWithText, differing only by the callback.
        return showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, text, cancelListener, callback);
    }

    public void dismissDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            });
            return;
        }
        // The field is cleared before dismissing, so a throw from dismiss still leaves nothing
        // held, and a second call does nothing.
        final CommunityNotificationDialog old = dialog;
        dialog = null;
        if (old != null && old.isShowing()) {
            try {
                old.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void showToast(int resId) {
        // Uses the application context, so the toasts need no activity; each call makes a new
        // SystemBlackToast.
        new SystemBlackToast(CrashApplicationLike.getAppContext()).showStringResToast(resId);
    }

    public static void showNoNetworkToast() {
        showToast(R.string.ui_no_network);
    }

    public static void showNetworkErrorToast() {
        showToast(R.string.ui_network_error);
    }

    public static void showDataErrorToast() {
        showToast(R.string.ui_data_error);
    }

    public static void showRequestFailedToast() {
        showToast(R.string.ui_request_failed);
    }

    public static void showNoDataTip() {
        showToast(R.string.ui_no_data);
    }

    public static void showDeviceNotReadyTip() {
        showToast(R.string.ui_device_not_ready);
    }

    public static void showNotSupportedToast() {
        showToast(R.string.ui_not_supported);
    }

    /**
     * The message for a failed request; 0 when the type has none (no type given).
     */
    public static int getErrorStringRes(ServerErrorTypes type) {
        if (type == null) {
            return 0;
        }
        // Every non-null type maps to a non-zero id: ERROR_4XX and ERROR_5XX share
        // ui_server_error, and any type not listed falls to ui_request_failed.
        switch (type) {
            case ERROR_NO_NETWORK:
                return R.string.ui_no_network;
            case ERROR_TIMEOUT:
                return R.string.ui_network_error;
            case ERROR_4XX:
            case ERROR_5XX:
                return R.string.ui_server_error;
            case TOken_over:
                return R.string.ui_token_over;
            case SoicalDeleted:
                return R.string.ui_social_deleted;
            case ERROR_DATA:
                return R.string.ui_data_error;
            default:
                return R.string.ui_request_failed;
        }
    }

    /**
     * Shows the message for the type and returns its string id (0: nothing shown).
     */
    public static int handleServerError(ServerErrorTypes type) {
        int res = getErrorStringRes(type);
        // Only a null type gives 0, so a null type shows nothing.
        if (res != 0) {
            showToast(res);
        }
        return res;
    }

    public static void showServerError(ServerErrorTypes type) {
        // Same as handleServerError with the string id dropped.
        handleServerError(type);
    }
}
