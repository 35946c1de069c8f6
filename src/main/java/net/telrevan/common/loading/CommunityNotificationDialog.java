/*
 * Builds its whole view in code: a padded, rounded LinearLayout holding a ProgressBar for loading
 * types and a TextView for the text. The type fixes layout and closing. Text types stack
 * vertically with no spinner and close on an outside tap or on a tap on the box, and
 * LODING_WITH_TEXT_NOT_CANCEL alone ignores the back key. The OnLoadingShowCallback runs after
 * show for loading types and before dismiss on a tap for text types, while onProgress rewrites the
 * text with a percentage.
 */
package net.telrevan.common.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.telrevan.common.listener.LoadingProcessInterface;

/**
 * The app's one notification dialog: a loading spinner with an optional text, or a plain text
 * message. The text types close on a tap; with a callback, the tap runs it first.
 */
public class CommunityNotificationDialog extends Dialog implements LoadingProcessInterface {

    public enum NOTIFICATION_DIALOG_TYPE {
        LOADING, LODING_WITH_TEXT, LODING_WITH_TEXT_NOT_CANCEL, LOADING_TO_CREATE_HEAD, TEXT_ONE_LINE, TEXT_MUTI_LINE
    }

    /**
     * Lets a caller implement only callback; the default onLoadingShow forwards to it.
     */
    public interface CommunityCallback extends OnLoadingShowCallback {
        void callback(CommunityNotificationDialog dialog);

        @Override
        default void onLoadingShow(CommunityNotificationDialog dialog) {
            callback(dialog);
        }
    }

    private final NOTIFICATION_DIALOG_TYPE type;
    private final String text;
    private final TextView textView;
    private OnLoadingShowCallback callback;

    public CommunityNotificationDialog(Context context, NOTIFICATION_DIALOG_TYPE type, String text) {
        super(context);
        this.type = type;
        this.text = text;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(isText() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        // 16 dp in pixels; at density 2.0 that is 32 px, giving a 16 px corner radius and 16 px
        // side padding on the text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6333333);
        bg.setCornerRadius(pad / 2f);
        root.setBackground(bg);
        if (!isText()) {
            root.addView(new ProgressBar(context));
        }
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(pad / 2, 0, pad / 2, 0);
        textView.setSingleLine(type == NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE);
        textView.setText(text);
        // Null or empty text hides the label; onProgress makes it visible again.
        textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        root.addView(textView);
        setContentView(root);
        if (getWindow() != null) {
            // Swaps the window's default background for an empty drawable so only the rounded box
            // shows.
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
        boolean cancelable = type != NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT_NOT_CANCEL;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(isText());
        if (isText()) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // The callback runs before dismiss, while the dialog is still showing.
                        callback.onLoadingShow(CommunityNotificationDialog.this);
                    }
                    dismiss();
                }
            });
        }
    }

    private boolean isText() {
        return type == NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE || type == NOTIFICATION_DIALOG_TYPE.TEXT_MUTI_LINE;
    }

    public NOTIFICATION_DIALOG_TYPE getType() {
        return type;
    }

    /**
     * Loading types run the callback as soon as the dialog shows; text types on the tap.
     */
    public void setCallback(OnLoadingShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so the covered work starts with the dialog on screen, and it runs
        // again on every later show.
        if (!isText() && callback != null) {
            callback.onLoadingShow(this);
        }
    }

    @Override
    public void onProgress(float progress) {
        // Example: text "Saving" and progress 0.426 give "Saving 43%"; with null text the result
        // is only "43%".
        final String shown = (text == null ? "" : text + " ") + Math.round(progress * 100) + "%";
        // Posted to the view so a worker thread may report progress, while the text itself changes
        // on the UI thread.
        textView.post(new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.VISIBLE);
                textView.setText(shown);
            }
        });
    }
}
