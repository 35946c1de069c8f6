/*
 * A Toast with a custom black layout, always built on the application context whatever context is
 * passed. A static currentToast holds the last shown toast, and each show method cancels it first,
 * so a new message replaces the one on screen instead of queuing. The two- and three-argument
 * constructors show their text at once. The others build a toast that showIconToast or
 * showStringResToast must show.
 */
package net.telrevan.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;

public class SystemBlackToast extends Toast {
    private static SystemBlackToast currentToast;

    public SystemBlackToast() {
        super(CrashApplicationLike.getAppContext());
    }

    public SystemBlackToast(Context context) {
        super(CrashApplicationLike.getAppContext());
    }


    @SuppressLint("InflateParams")
    public SystemBlackToast(final Context context, final String content) {
        super(CrashApplicationLike.getAppContext());
        showToast(context, content, Toast.LENGTH_SHORT, 0);
    }

    /**
     * Shows the toast at once, for showTime (Toast.LENGTH_SHORT or LENGTH_LONG).
     */
    public SystemBlackToast(final Context context, final String content, int showTime) {
        super(CrashApplicationLike.getAppContext());
        showToast(context, content, showTime, 0);
    }

    /**
     * Inflates toast_black_system and centers it with x offset offsetX and y offset 10, then
     * records this toast as current. Any exception is printed, and the toast is not recorded.
     */
    private void showToast(Context context, String content, int showTime, int offsetX) {
        try {
            if (currentToast != null) {
                currentToast.cancel();
            }

            LayoutInflater inflater = LayoutInflater.from(CrashApplicationLike.getAppContext());
            View layout = inflater.inflate(R.layout.toast_black_system, null);
            TextView text = (TextView) layout.findViewById(R.id.community_notification_text);
            text.setText(content);

            setGravity(Gravity.CENTER, offsetX, 10);
            setDuration(showTime);
            setView(layout);
            show();

            currentToast = this;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the title (when not empty) over the content, with the icon before the text.
     */
    @SuppressLint("InflateParams")
    public void showIconToast(String title, String content, @DrawableRes int iconRes, int offsetX) {
        // For example, title "Saved" and content "Done" show as two lines, "Saved" above "Done";
        // an empty title shows only "Done". The icon is set after show(), on the same TextView,
        // and iconRes 0 leaves no icon.
        showToast(CrashApplicationLike.getAppContext(), TextUtils.isEmpty(title) ? content : title + "\n" + content,
                Toast.LENGTH_SHORT, offsetX);
        if (getView() != null) {
            TextView text = (TextView) getView().findViewById(R.id.community_notification_text);
            text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
    }

    @SuppressLint("InflateParams")
    public void showStringResToast(@StringRes int id) {
        try {
            if (currentToast != null) {
                currentToast.cancel();
            }

            LayoutInflater inflater = LayoutInflater.from(CrashApplicationLike.getAppContext());
            // Uses the net_is_work layout and its net_text view rather than the black toast
            // layout, always short and with no x offset.
            View layout = inflater.inflate(R.layout.net_is_work, null);
            TextView text = (TextView) layout.findViewById(R.id.net_text);
            text.setText(id);

            setGravity(Gravity.CENTER, 0, 10);
            int showTime = Toast.LENGTH_SHORT;
            setDuration(showTime);
            setView(layout);
            show();

            currentToast = this;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
