/*
 * Offers two ways to remove a watermark, watching a video or subscribing, and reports the choice
 * to the listener given to the constructor. initViews builds the dialog from the removewatermark
 * layout. The backdrop dismisses it only once two seconds have passed. Either choice calls the
 * listener, then dismisses and clears the dialog. Every dismiss or cancel also nulls the
 * reference, so each instance can be shown at most once.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telrevan.aimee.R;
import net.telrevan.common.dialog.BaseDialog;

public class RemoveWatermarkDialog {

    private Activity activity = null;
    private BaseDialog dialog = null;
    TextView titleText;
    LinearLayout watchVideoLayout;
    LinearLayout subscriptionLayout;
    RemoveWatermarkDialogListerner listener;

    public interface RemoveWatermarkDialogListerner {
        void onWatchVideo();

        void onSubscription();
    }

    public RemoveWatermarkDialog(Activity activity, RemoveWatermarkDialogListerner listener) {
        this.activity = activity;
        this.listener = listener;
        initViews();
    }

    /**
     * Returns this, but the constructor ignores the result.
     */
    private RemoveWatermarkDialog initViews() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.removewatermark);
        dialog.setCanceledOnTouchOutside(true);
        titleText = (TextView) dialog.findViewById(R.id.tv_title);

        final View bgView = dialog.findViewById(R.id.rltbg);
        bgView.setClickable(false);
        bgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // setOnClickListener re-enables clicking, so it is turned off again here until the delayed
        // runnable below enables it two seconds later.
        bgView.setClickable(false);

        // The background only reacts to taps after two seconds
        bgView.postDelayed(new Runnable() {

            @Override
            public void run() {
                bgView.setClickable(true);
            }
        }, 2000);

        // Clearing the reference on dismiss or cancel turns later showDialog and dismissDialog
        // calls into no-ops.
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

        subscriptionLayout = (LinearLayout) dialog.findViewById(R.id.llt_subscription);
        watchVideoLayout = (LinearLayout) dialog.findViewById(R.id.llt_watchvideo);

        subscriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs while the dialog is still showing; only then is the dialog
                // closed and its reference dropped.
                listener.onSubscription();
                dismissDialog();
                clearDialog();
            }
        });

        watchVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onWatchVideo();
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
     * Exceptions from dismiss are printed, not rethrown, so this is harmless after the dialog has
     * closed.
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
        // Does nothing after the dialog was cleared, while it is already showing, or when the
        // activity is finishing.
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
