/*
 * A menu for one contact that reuses the avatar menu layout but keeps only delete and edit. The
 * share row, its divider, the cloud row and the cloud marker are hidden for good at build time.
 * Each visible row passes the current contact to the listener and dismisses. Without a listener,
 * taps do nothing. The dialog is never released, so setContact lets one instance serve many
 * contacts.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aaheadmanage.ContactsBean;
import net.telrevan.common.dialog.BaseDialog;

public class HeadManageMenuDialog4Contect {

    private Activity activity = null;
    public BaseDialog dialog = null;
    View viewBg;
    RelativeLayout cloudLayout;
    LinearLayout editLayout;
    LinearLayout shareLayout;
    LinearLayout deleteLayout;
    View shareLineView;
    View vipView;
    HeadManageMenuDialogListerner listener;
    ContactsBean contact;

    public HeadManageMenuDialog4Contect( Activity activity, ContactsBean contact) {
        this.activity = activity;
        this.contact = contact;
        init();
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

    void init() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        // Shares the layout with HeadManageMenuDialog, so the ids looked up below must exist in
        // it.
        dialog.setContentView(R.layout.headmanagemenu);
        viewBg = dialog.findViewById(R.id.viewbg);
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        deleteLayout = (LinearLayout) dialog.findViewById(R.id.llt_deleteavatar);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClickDelete(contact);
                    dismissDialog();
                }
            }
        });
        editLayout = (LinearLayout) dialog.findViewById(R.id.llt_faceedit);
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClickEdite(contact);
                    dismissDialog();
                }
            }
        });
        shareLayout = (LinearLayout) dialog.findViewById(R.id.llt_faceshare);
        // Nothing in this class makes these views visible again, so the menu only ever offers
        // delete and edit.
        shareLayout.setVisibility(View.GONE);
        shareLineView = dialog.findViewById(R.id.v_shareline);
        shareLineView.setVisibility(View.GONE);
        cloudLayout = (RelativeLayout) dialog.findViewById(R.id.llt_outline_cloud);
        cloudLayout.setVisibility(View.GONE);
        vipView = dialog.findViewById(R.id.v_outline_cloud);
        vipView.setVisibility(View.GONE);
    }

    public void setListener(HeadManageMenuDialogListerner listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the target, so the next delete or edit reports this contact.
     */
    public void setContact(ContactsBean contact){
        this.contact = contact;
    }

    public void show() {
        // Shows only a dialog that exists, is not already on screen and has a live, non-finishing
        // activity.
        if (dialog != null && !dialog.isShowing() && null != activity && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Separate from HeadManageMenuDialog's interface of the same name; it carries ContactsBean
     * values and has only the two callbacks.
     */
    public interface HeadManageMenuDialogListerner {
        void onClickDelete(ContactsBean contactsBean);

        void onClickEdite(ContactsBean contactsBean);
    }
}
