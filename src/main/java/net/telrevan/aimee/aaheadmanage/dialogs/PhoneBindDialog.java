/*
 * Builds a single-use OK/cancel dialog that carries no extra data. OK notifies the listener and
 * then dismisses, while cancel, a tap on the root layout or a touch outside only dismiss. The
 * constructor wires everything, and dismissing or cancelling nulls the dialog so later showDialog
 * calls do nothing.
 */
package net.telrevan.aimee.aaheadmanage.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import net.telrevan.aimee.R;
import net.telrevan.common.dialog.BaseDialog;

public class PhoneBindDialog {
    private String tag = PhoneBindDialog.class.getSimpleName();
    private Activity activity = null;
    PhoneBindDialogListener listener;
    public BaseDialog dialog = null;
    public TextView cancelButton;
    public TextView okButton;

    /**
     * The listener is stored without a check; it is first called when OK is tapped.
     */
    public PhoneBindDialog(Activity activity, PhoneBindDialogListener Listener) {
        this.activity = activity;
        this.listener = Listener;
        initDialog();
    }

    public static interface PhoneBindDialogListener {
        public void onClickOk();
    }

    private PhoneBindDialog initDialog() {
        dialog = new BaseDialog(this.activity, R.style.EmoticonDialogTips );
        dialog.setContentView(R.layout.phonebind_dialog);
        dialog.findViewById(R.id.root_layout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
        cancelButton = dialog.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        okButton = dialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs before dismissal, while the dialog is still open.
                listener.onClickOk();
                dismissDialog();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Nulling the field turns later show and dismiss calls into no-ops.
                clearDialog();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                clearDialog();
            }
        });
        return this;
    }

    public void clearDialog() {
        dialog = null;
    }

    public void dismissDialog() {
        try {
            // Guards against calls made after the dialog has been cleared. Exceptions from dismiss
            // are printed, not rethrown.
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog() {
        // All four conditions must hold: a live dialog, not already shown, a host activity, and
        // that activity not finishing.
        if (dialog != null && !dialog.isShowing() && activity != null
                && !activity.isFinishing()) {
            dialog.show();
        }

    }
}
