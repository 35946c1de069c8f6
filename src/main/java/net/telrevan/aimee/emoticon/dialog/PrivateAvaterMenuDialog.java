/*
 * Offers a small menu for one private avatar with delete and download choices. Each choice is
 * forwarded to a PrivateAvaterMenuDialogListerner with the stored avatar, plus its list position
 * for delete. The dialog is built once in the constructor and its reference is never cleared, so
 * showDialog can show it again. updateAvatar changes the target, letting one instance serve
 * different items. Tapping the backdrop only dismisses.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatar;
import net.telrevan.common.dialog.BaseDialog;

public class PrivateAvaterMenuDialog {

    private Activity activity = null;
    /**
     * Public, so callers can reach the underlying dialog directly; it is set by initViews and
     * never reset to null.
     */
    public BaseDialog dialog = null;

    View viewBg;
    LinearLayout deleteLayout;
    LinearLayout outlineCloudLayout;

    PrivateAvatar avatar;
    int position;

    PrivateAvaterMenuDialogListerner listener;

    public interface PrivateAvaterMenuDialogListerner {
        void onClickDelete(PrivateAvatar avatar, int position);

        void onClickDownload(PrivateAvatar avatar);
    }

    public PrivateAvaterMenuDialog(Activity activity, PrivateAvatar avatar, int position) {
        this.activity = activity;
        this.avatar = avatar;
        this.position = position;
        initViews();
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

    void initViews() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.dialog_private_avater);

        viewBg = dialog.findViewById(R.id.viewbg);
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        deleteLayout = (LinearLayout) dialog.findViewById(R.id.llt_deleteavatar);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored and the menu stays open; with one, the
                // listener runs before the dismiss.
                if (listener != null) {
                    listener.onClickDelete(avatar, position);
                    dismissDialog();
                }
            }
        });

        outlineCloudLayout = (LinearLayout) dialog.findViewById(R.id.llt_outline_cloud);
        outlineCloudLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download passes only the avatar, not the position.
                if (listener != null) {
                    listener.onClickDownload(avatar);
                    dismissDialog();
                }
            }
        });
    }

    /**
     * Retargets the menu without rebuilding views. The click handlers read these fields when
     * tapped, so whatever values are set at tap time are the ones reported.
     */
    public void updateAvatar(PrivateAvatar avatar, int position) {
        this.avatar = avatar;
        this.position = position;
    }

    public void setListener(PrivateAvaterMenuDialogListerner listener) {
        this.listener = listener;
    }

    public void showDialog() {
        // Also guards against a null activity before checking whether it is finishing.
        if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
