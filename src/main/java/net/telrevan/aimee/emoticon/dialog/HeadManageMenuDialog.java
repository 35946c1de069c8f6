/*
 * A popup menu for one avatar, with delete, edit, share and upload-to-cloud rows. Each row passes
 * the current avatarId to the listener and then dismisses. Without a listener, a tap does nothing
 * and the menu stays open. Upload is allowed when avatarCount is at most 2 or the user is
 * subscribed. show applies the same rule to the VIP marker. Dismissing never releases the dialog,
 * so one instance can be reused through setAvatarInfo.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.telrevan.aimee.R;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.common.dialog.BaseDialog;
import net.telrevan.common.view.SystemBlackToast;

public class HeadManageMenuDialog {

    private Activity activity = null;
    public BaseDialog dialog = null;
    View viewBg;
    RelativeLayout cloudLayout;
    LinearLayout faceEditLayout;
    LinearLayout faceShareLayout;
    LinearLayout deleteAvatarLayout;
    LinearLayout vipLayout;
    HeadManageMenuDialogListerner listener;
    String avatarId;
    int avatarCount;

    public HeadManageMenuDialog( Activity activity, String avatarId, int avatarCount) {
        this.activity = activity;
        this.avatarId = avatarId;
        this.avatarCount = avatarCount;
        init();
    }

    /**
     * Unlike the other dialogs, this never nulls the field, so show can open the same menu again.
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

    void init() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.headmanagemenu);
        // Tapping the background outside the menu rows dismisses the menu.
        viewBg = dialog.findViewById(R.id.viewbg);
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        deleteAvatarLayout = (LinearLayout) dialog.findViewById(R.id.llt_deleteavatar);
        deleteAvatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClickDelete(avatarId);
                    dismissDialog();
                }
            }
        });
        faceEditLayout = (LinearLayout) dialog.findViewById(R.id.llt_faceedit);
        faceEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClickEdite(avatarId);
                    dismissDialog();
                }
            }
        });
        faceShareLayout = (LinearLayout) dialog.findViewById(R.id.llt_faceshare);
        faceShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClickShare(avatarId);
                    dismissDialog();
                }
            }
        });
        cloudLayout = (RelativeLayout) dialog.findViewById(R.id.llt_outline_cloud);
        cloudLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // Checked at tap time. A count of 2 uploads; a count of 3 without a
                    // subscription shows the limit message and opens the subscription screen
                    // instead.
                    if (avatarCount <= 2 || GoogleSubscriptionUtil.isSubscribed()) {
                        listener.onClickUpload(avatarId);
                    } else {
                        new SystemBlackToast(activity, activity.getString(R.string.alert_private_avatar_limit));
                        SubscriptionActivity.launch(activity);
                    }

                    // Dismisses on both branches, including the subscription one.
                    dismissDialog();
                }
            }
        });
        vipLayout = (LinearLayout) dialog.findViewById(R.id.ll_outline_cloud_vip);
    }

    public void setListener(HeadManageMenuDialogListerner listener) {
        this.listener = listener;
    }

    /**
     * Only updates the fields. Later taps and the next show read the new values, so one menu can
     * serve different avatars.
     */
    public void setAvatarInfo(String avatarId, int avatarCount){
        this.avatarId = avatarId;
        this.avatarCount = avatarCount;
    }

    public void show() {
        // Recomputed on every show so the marker matches the current count and subscription state,
        // using the same rule as the upload row.
        if (avatarCount <= 2 || GoogleSubscriptionUtil.isSubscribed()) {
            vipLayout.setVisibility(View.GONE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
        }

        // The activity is null-checked here, unlike the other dialogs, because showing needs an
        // activity that is not finishing.
        if (dialog != null && !dialog.isShowing() && null != activity && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public interface HeadManageMenuDialogListerner {
        void onClickDelete(String avatarId);

        void onClickEdite(String avatarId);

        void onClickShare(String avatarId);

        void onClickUpload(String avatarId);
    }
}
