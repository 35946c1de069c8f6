/*
 * Wraps a BaseDialog showing a guide layout whose button either shows a tip, when the app is
 * already the default input method, or starts the keyboard-selection activity for a result with
 * request code 10. The dialog is built in the constructor, and show records
 * "SHOW_EMOTICON_KEY_GUIDE" only when it actually displays. When the dialog is dismissed or
 * cancelled, the wrapper drops it and tells the listener, so an instance cannot be shown again.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.activity.SelectKeyboardActivity_;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.dialog.BaseDialog;
import net.telrevan.config.SharedPreferencesManager;

public class EmoticonGuideDialog {
    private Activity activity = null;
    public BaseDialog dialog = null;
    DialogListener listener;

    public EmoticonGuideDialog(Activity activity,DialogListener listener ) {
        this.activity = activity;
        this.listener = listener;
        setupDialog();
    }

    private EmoticonGuideDialog setupDialog() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.keyboard_select_guide4);
        View guideView = dialog.findViewById(R.id.keyboard_select_guide4);
        View selectKeyboardView = dialog.findViewById(R.id.select_keyboard);
        dialog.setCanceledOnTouchOutside(true);
        // The guide area ignores taps for 2000 ms after construction, not after show, so a quick
        // tap cannot close it at once.
        guideView.setClickable(false);
        selectKeyboardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(Util.isDefaultInputMethod(activity) ){
                    new KeyBoardSelectedTipDialog(activity, R.style.DialogTips ).show();
                }else{
                    // The generated subclass is the one started, because it sets the layout and
                    // binds the views.
                    activity.startActivityForResult(new Intent(activity, SelectKeyboardActivity_.class),10);
                }
                // Dismissing after either branch fires the dismiss listener, so onGuideClosed
                // runs.
                dismiss();
            }
        });
        guideView.postDelayed(new Runnable() {
            @Override
            public void run() {
                guideView.setClickable(true);
            }
        }, 2000);

        guideView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        // setOnClickListener makes a view clickable again, so this line turns clicks off again
        // until the delayed runnable.
        guideView.setClickable(false);
        // Both dismiss and cancel end in clearDialogAndNotify, which nulls the dialog. After that,
        // dismiss and show do nothing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                dismiss();
                // The null check keeps onGuideClosed from running twice when a cancel is followed
                // by a dismiss, since the first listener to run clears the dialog.
                if (dialog != null) {
                    clearDialogAndNotify();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                dismiss();
                if (dialog != null) {
                    clearDialogAndNotify();
                }
            }
        });
        return this;
    }

    public void show() {
        if (dialog != null) {
            // The preference is written only when the dialog is really shown, not when it is
            // already showing or the activity is finishing.
            if (!dialog.isShowing() && !activity.isFinishing()) {
                dialog.show();
                SharedPreferencesManager.getInstance().putBoolean("SHOW_EMOTICON_KEY_GUIDE", true);
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            // Exceptions from dismiss are printed and swallowed so that callers, including the
            // listeners above, carry on.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clearDialogAndNotify() {
        // The dialog is cleared before the listener runs, so a listener that calls show or dismiss
        // finds no dialog.
        dialog = null;
        if (listener != null) {
            listener.onGuideClosed();
        }
    }


    public interface DialogListener {
        void onGuideClosed();
    }
}
