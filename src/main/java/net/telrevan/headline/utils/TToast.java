/*
 * Shows short text messages through one shared Toast that is created lazily from the application
 * context. Each call reuses that Toast and updates its text and duration, so a new message
 * replaces the old one instead of queuing behind it. When no context is given and no Toast exists
 * yet, the message goes to the log instead.
 */
package net.telrevan.headline.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Toast统一管理类
 */
public final class TToast {

    private static Toast toast;


    @SuppressLint("ShowToast")
    private static Toast getToast(Context context) {
        // A null context cannot build a Toast, so this returns whatever instance already exists,
        // which may be null.
        if (context == null) {
            return toast;
        }
        if (toast == null) {
            //对于并发条件下需要加锁
            //多个线程对于toast操作只执行一次
            synchronized (TToast.class){
                // The second check inside the lock stops two threads that both saw null from each
                // creating a Toast.
                if (toast == null) {
                    // The application context is used so that the static Toast does not keep an
                    // Activity alive.
                    toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
            }
        }

        return toast;
    }

    public static void show(Context context, String text) {
        showWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(Context context,
                                        String text,
                                        int duration) {
        Toast msgToast = getToast(context);

        if (msgToast != null) {
            msgToast.setDuration(duration);
            // String.valueOf turns a null text into the word "null" rather than failing.
            msgToast.setText(String.valueOf(text));
            msgToast.show();
        } else {
            Log.i("TToast", "toast msg: " + text);
        }
    }
}
