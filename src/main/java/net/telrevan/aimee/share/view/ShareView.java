/*
 * A share panel that inflates the share_view layout and wraps an HShareListview. Tapping a
 * platform shares the current ShareObj through ShareManager and then reports onSend. The messenger
 * button reports FB_MESSENGER, and taps on this view or the cancel layout report onCancel. Whether
 * the messenger layout or the grid is visible is decided once, at construction, from
 * MShareMessenger.shareInProgress. setShareObj must be called before grid clicks share anything,
 * and setShareType fills the grid.
 */
package net.telrevan.aimee.share.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.telrevan.aimee.R;
import net.telrevan.aimee.share.adapter.CommunityListViewAdapter;
import net.telrevan.aimee.share.bean.ShareObj;
import net.telrevan.aimee.share.bean.SharePlatforms;
import net.telrevan.aimee.share.manager.ShareManager;
import net.telrevan.mshare.messenger.MShareMessenger;

public class ShareView extends RelativeLayout {
    private HShareListview listView;
    /**
     * Always this view; it is used to attach the cancel click listener.
     */
    private ShareView self;
    private CustomDialogModuleSendTipsClickListener tipsClickListener = null;
    private ShareObj shareObj;

    private LinearLayout cancelLayout;

    public ShareView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Exactly one of the messenger layout and the grid is shown. The flag is read only here, so
     * later changes to it do not update the views.
     */
    private void initMessengerVisibility(View layout) {
        View layoutMessenger = layout.findViewById(R.id.share_layout_messenger);
        HShareListview listShare = (HShareListview) layout.findViewById(R.id.hlv_share);

        if (MShareMessenger.shareInProgress) {
            layoutMessenger.setVisibility(View.VISIBLE);
            listShare.setVisibility(View.GONE);
        } else {
            layoutMessenger.setVisibility(View.GONE);
            listShare.setVisibility(View.VISIBLE);
        }
    }

    private void initView(final Context context) {
        self = this;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; it is attached with addView at the end of initView.
        View layout = inflater.inflate(R.layout.share_view, null);
        listView = (HShareListview) layout.findViewById(R.id.hlv_share);
        cancelLayout = (LinearLayout) layout.findViewById(R.id.share_cancel_layout);
        listView.setOnClickHListViewListener(new HShareListview.onClickEvent() {

            @Override
            public void onItemClicked(AdapterView<?> parent, View view,
                                      int position, long id, final ViewInfo info,
                                      CommunityListViewAdapter adapter) {
                // Without a share object, nothing is shared and onSend is not reported either.
                if (shareObj == null) {
                    return;
                }
                // The constructor's context is cast to Activity, so a non-Activity context throws
                // ClassCastException on the first click.
                ShareManager.share((Activity) context, info.getPlatform(), shareObj,ShareManager.ShareFrom.OTHER);

                if (tipsClickListener != null)
                    tipsClickListener.onSend(info.getPlatform(), adapter);
            }
        });
        layout.findViewById(R.id.share_messenger_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipsClickListener != null)
                    tipsClickListener.onSend(SharePlatforms.FB_MESSENGER, null);
            }
        });

        initMessengerVisibility(layout);


        // Clicks that reach this view itself, outside a child that handles them, count as a
        // cancel.
        self.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tipsClickListener != null)
                    tipsClickListener.onCancel();
            }
        });

        cancelLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tipsClickListener != null)
                    tipsClickListener.onCancel();
            }
        });

        this.addView(layout);
    }


    public void setCustomDialogModuleSendTipsClickListener(CustomDialogModuleSendTipsClickListener listener) {
        tipsClickListener = listener;
    }

    public interface CustomDialogModuleSendTipsClickListener {
        /**
         * The adapter argument may be null, as the messenger button shows.
         */
        public void onSend(SharePlatforms sharePlatform, CommunityListViewAdapter adapter, Object... object);

        public void onCancel();
    }

    public void setShareObj(ShareObj shareObj) {
        this.shareObj = shareObj;
    }

    /**
     * The grid is filtered to installed platforms, plus those with no package name.
     */
    public void setShareType(String type) {
        listView.setTypeForList(type);
    }


}
