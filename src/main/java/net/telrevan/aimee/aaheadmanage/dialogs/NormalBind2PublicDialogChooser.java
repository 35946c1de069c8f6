/*
 * Builds a two-choice dialog. The top option shows an image loaded from the URL passed in, and the
 * bottom option shows the stored head's icon, or a placeholder when no head is given. Each option
 * has a check image that starts unselected; tapping an option tells the listener which one was
 * chosen, marks its check as selected and dismisses. Tapping the root layout or touching outside
 * just dismisses, with no choice made. Dismissing or cancelling nulls the dialog field, so each
 * instance shows at most once.
 */
package net.telrevan.aimee.aaheadmanage.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.renders.local.HeadInfoBean;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.view.CachedImageCircleView;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.set.util.CircleImageViewNew;
import net.telrevan.common.dialog.BaseDialog;

public class NormalBind2PublicDialogChooser {
    private String tag = NormalBind2PublicDialogChooser.class.getSimpleName();
    private Activity activity = null;
    NormalBind2PublicChooserDialogListener listener;
    HeadInfoBean headInfo;
    String url;
    public BaseDialog dialog = null;
    CircleImageViewNew bottomHead;
    ImageView bottomImage;
    CachedImageCircleView topHead;
    ImageView topImage;

    /**
     * headInfo may be null here. The listener, however, is called without a check whenever either
     * option is tapped.
     */
    public NormalBind2PublicDialogChooser(Activity activity,
                                          HeadInfoBean headInfo, String faceBookUrl,
                                          NormalBind2PublicChooserDialogListener Listener) {
        this.activity = activity;
        this.headInfo = headInfo;
        this.url = faceBookUrl;
        this.listener = Listener;
        initDialog();
    }

    public static interface NormalBind2PublicChooserDialogListener {
        public void onClickTop();
        public void  onClickBottom();
    }

    private NormalBind2PublicDialogChooser initDialog() {
        dialog = new BaseDialog(this.activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.normalbind2publicchooser_dialog);
        dialog.findViewById(R.id.root_layout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });

        topHead = dialog.findViewById(R.id.head_top);
        topImage = dialog.findViewById(R.id.img_top);
        bottomHead = dialog.findViewById(R.id.head_bottom);
        bottomImage= dialog.findViewById(R.id.img_bottom);
        // The top avatar loads from the URL through CachedImageCircleView rather than from
        // HeadManager.
        topHead.setUrl(url);
        // For example, with headInfo null the bottom avatar shows the photograph placeholder
        // drawable instead of a head icon.
        if(headInfo!=null) {
            Bitmap b = HeadManager.getInstance().GetHeadIcon(headInfo.headUID);
            bottomHead.setImageBitmap(b);
        }else{
            bottomHead.setImageResource(R.drawable.mavatar_btn_photograph_normal);
        }
        // Both check marks start in the normal state each time the dialog is built.
        bottomImage.setImageResource(R.drawable.ic_mavatar_def_savatar_normal);
        topImage.setImageResource(R.drawable.ic_mavatar_def_savatar_normal);

        bottomHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickBottom();
                // Marks the chosen option's check after notifying the listener; dismissal follows
                // immediately.
                bottomImage.setImageResource(R.drawable.ic_mavatar_def_savatar_selected);
                dismissDialog();
            }
        });
        topHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickTop();
                topImage.setImageResource(R.drawable.ic_mavatar_def_savatar_selected);
                dismissDialog();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the reference turns later showDialog calls on this instance into
                // no-ops.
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
            // The field is null once the dialog is dismissed or cancelled, so later calls do
            // nothing. Exceptions from dismiss are printed and swallowed.
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog() {
        // Shows only when the dialog still exists, is not already visible, and the host activity
        // is present and not finishing.
        if (dialog != null && !dialog.isShowing() && activity != null
                && !activity.isFinishing()) {
            dialog.show();
        }

    }
}
