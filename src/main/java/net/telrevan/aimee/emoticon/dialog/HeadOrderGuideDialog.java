/*
 * Shows a guide dialog built on BaseDialog with the EmoticonDialogTips style and the
 * headorder_guide layout. The constructor builds everything through initViews. showDialog displays
 * it only while the dialog reference is set, it is not already showing and the activity is not
 * finishing. The close image dismisses it, and so does the background, but only after a two-second
 * delay. Any dismiss or cancel clears the reference, so an instance can be shown once and a new
 * one is needed afterwards.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import net.telrevan.aimee.R;
import net.telrevan.common.dialog.BaseDialog;

public class HeadOrderGuideDialog {

    private Activity activity = null;
    private BaseDialog dialog = null;

    public HeadOrderGuideDialog(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private HeadOrderGuideDialog initViews() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.headorder_guide);
        dialog.setCanceledOnTouchOutside(true);
        final View bgView = dialog.findViewById(R.id.rltbg);
        bgView.setClickable(false);
        bgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // setOnClickListener makes the view clickable again, so clickability is switched off once
        // more here. This keeps the background inert until the delayed runnable below enables it.
        bgView.setClickable(false);
        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // The background only reacts to taps after two seconds
        bgView.postDelayed(new Runnable() {

            @Override
            public void run() {
                bgView.setClickable(true);
            }
        }, 2000);
        // Nulling the reference after dismissal makes later showDialog and dismissDialog calls do
        // nothing for this instance.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissDialog();
                clearDialog();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                clearDialog();
            }
        });
        return this;
    }

    public void clearDialog() {
        dialog = null;
    }

    /**
     * Any exception from dismiss is printed rather than thrown, so this can be called at any time,
     * even after the dialog has closed.
     */
    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showDialog() {
        // Skips the call when the dialog is already open, has been cleared, or the activity is
        // finishing.
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
