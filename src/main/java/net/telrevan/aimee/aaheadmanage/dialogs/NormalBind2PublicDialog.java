/*
 * Builds a single-use confirmation dialog that shows a stored head's icon and offers OK and
 * cancel. The constructor inflates the layout and wires every listener, so the instance is ready
 * for showDialog. OK reports to the caller's listener and then dismisses, while cancel, a tap on
 * the root layout or a touch outside only dismiss. Dismissing or cancelling nulls the dialog
 * field, after which showDialog and dismissDialog do nothing, so a new instance is needed to show
 * it again.
 */
package net.telrevan.aimee.aaheadmanage.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.raltanor.renders.local.HeadInfoBean;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.set.util.CircleImageViewNew;
import net.telrevan.common.dialog.BaseDialog;

public class NormalBind2PublicDialog {
    private String tag = NormalBind2PublicDialogListener.class.getSimpleName();
    private Activity activity = null;
    NormalBind2PublicDialogListener listener;
    HeadInfoBean headInfo;
    public BaseDialog dialog = null;
    public TextView cancelButton;
    public TextView okButton;
    public CircleImageViewNew headIcon;


    /**
     * headInfo must be non-null, because initDialog reads its headUID during construction.
     */
    public NormalBind2PublicDialog(Activity activity, HeadInfoBean headInfo, NormalBind2PublicDialogListener listener) {
        this.activity = activity;
        this.headInfo = headInfo;
        this.listener = listener;
        initDialog();
    }

    public interface NormalBind2PublicDialogListener {
        public void onClickOk();
    }

    private NormalBind2PublicDialog initDialog() {
        dialog = new BaseDialog(this.activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.normalbind2public_dialog);
        dialog.findViewById(R.id.root_layout)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
        headIcon = dialog.findViewById(R.id.myheadicon);

        // The icon is looked up in HeadManager by the head's UID, once, when the dialog is built.
        Bitmap b = HeadManager.getInstance().GetHeadIcon(headInfo.headUID);
        headIcon.setImageBitmap(b);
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
                // The listener runs before dismissal, while the dialog is still open.
                listener.onClickOk();
                dismissDialog();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the reference makes this instance single-use, because showDialog checks
                // for null.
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
            // The field is null after a dismiss or cancel, so repeat calls are no-ops. Any
            // exception from dismiss is printed and swallowed.
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog() {
        // Shows only if the dialog has not been cleared, is not already visible, and the host
        // activity exists and is not finishing. Otherwise it silently does nothing.
        if (dialog != null && !dialog.isShowing() && activity != null
                && !activity.isFinishing()) {
            dialog.show();
        }

    }
}
