/*
 * Shows a camera guide overlay in a dialog. Tapping the guide layout dismisses it, but only once a
 * 2000 ms delay has made the layout clickable again. Touching outside cancels the dialog at any
 * time. Any dismissal or cancel releases the dialog reference, after which showDialog does
 * nothing.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import net.telrevan.aimee.R;
import net.telrevan.common.dialog.BaseDialog;

public class EmoticonCameraGuideDialog {

    private Activity activity = null;
    private BaseDialog dialog = null;

    public EmoticonCameraGuideDialog(Activity activity){
        this.activity = activity;
        init();
    }

    private EmoticonCameraGuideDialog init(){
        dialog = new BaseDialog( activity , R.style.EmoticonDialogTips );
        dialog.setContentView(R.layout.emoticon_camera_guide);
        dialog.setCanceledOnTouchOutside(true);
        final View guideLayout = dialog.findViewById(R.id.emoticon_camera_guide_layout);
        // This has no lasting effect, because setOnClickListener below makes the view clickable
        // again.
        guideLayout.setClickable(false);
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        // Needed after setOnClickListener, which turns clickable back on. Without it, a tap could
        // close the guide at once.
        guideLayout.setClickable(false);
        // The delayed task runs on the UI thread after 2000 ms and turns taps back on, so the
        // guide stays up for at least two seconds unless it is cancelled.
        guideLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                guideLayout.setClickable(true);
            }
        }, 2000);
        // Nulls the dialog reference on every close path, so this instance cannot be shown again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissDialog();
                releaseDialog();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                releaseDialog();
            }
        });

        return this;
    }

    public void releaseDialog() {
        dialog = null;
    }

    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showDialog(){
        if( dialog!=null && !dialog.isShowing() && !activity.isFinishing()){
            dialog.show();
        }
    }
}
