/*
 * Builds the same rating layout as a dialog inside a given Activity instead of as its own screen.
 * The constructor inflates and wires the view once. showDialog must run before any button is
 * tapped, because the cancel and confirm handlers dismiss mDialog, which is created only there.
 * Each showDialog builds a new AlertDialog, detaches the reused content view from any earlier
 * parent and restarts the emoticon render. Confirm opens the market details page for a fixed
 * package and dismisses the dialog.
 */
package net.telrevan.aimee.set.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.set.view.CustomRatingView;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.renderutils.SSRenderManage;
import net.telrevan.renderutils.SSRenderUtil;

public class RatingDialogUtil4Set {

    private Activity mActivity;

    /**
     * Stays null until the first showDialog, which then replaces it on every call.
     */
    private Dialog mDialog;

    /**
     * Inflated once with no parent and reused by every dialog that showDialog creates.
     */
    private View contentView;

    private CustomRatingView mRating;

    private TextView tv_cancel,tv_confirm;

    private ImageView emoticon_theme_content_item_palygif_fail;
    private SimpleDraweeView emoticon_theme_content_item_palygif;
    private ProgressBar emoticon_theme_content_item_progressbar;

    public RatingDialogUtil4Set(Activity ctx) {
        mActivity = ctx;
        init();
    }

    private void init() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.set_rate_dialog_new, null);
        mRating = (CustomRatingView) contentView.findViewById(R.id.set_rating_bar);
        mRating.setMode(1, 0);
        tv_cancel = (TextView)contentView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView)contentView.findViewById(R.id.tv_confirm);

        emoticon_theme_content_item_palygif_fail = (ImageView) contentView.findViewById(R.id.emoticon_theme_content_item_palygif_fail);
        emoticon_theme_content_item_progressbar = (ProgressBar) contentView.findViewById(R.id.emoticon_theme_content_item_progressbar);
        emoticon_theme_content_item_palygif = (SimpleDraweeView) contentView.findViewById(R.id.emoticon_theme_content_item_palygif);
        emoticon_theme_content_item_palygif.setBackgroundColor(Color.WHITE);
        emoticon_theme_content_item_palygif.setAspectRatio(1f);

        emoticon_theme_content_item_palygif_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emoticon_theme_content_item_palygif_fail.setVisibility(View.INVISIBLE);
                loadSaveDialogEmoticon();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rating count is not read here; confirm always opens the market details page,
                // then closes the dialog.
                launchAppDetail("com.example.app", "com.android.vending");

                mDialog.dismiss();

            }
        });
    }

    /**
     * Unlike the activity version, this bean also carries 200 and 400 file paths. On success only
     * the progress bar is hidden. Failure also dismisses the shared UIUtil loading dialog and
     * shows the retry icon.
     */
    private void loadSaveDialogEmoticon() {

        emoticon_theme_content_item_progressbar.setVisibility(View.VISIBLE);

        UIEmoticonBean emoticonBean = new UIEmoticonBean();
        emoticonBean.setResourceCode("06201005601550");
        emoticonBean.setFileName("06201005601550001");
        emoticonBean.setFilePath200("resource/emoticon/200/0620100560155000102");
        emoticonBean.setFilePath400("resource/emoticon/400/0620100560155000102");
        SSRenderUtil.INSTANCE.renderManage(mActivity, emoticonBean.toSSRenderBean(), false, true, false, true, true, new SSRenderManage.SSRenderManageListener() {
            @Override
            public void onThumOK(String path) {

            }

            @Override
            public void onSuccess(String path) {
                // Evicts the cached image for this file path, so a re-render to the same path is
                // decoded afresh.
                Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + path));
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setOldController(emoticon_theme_content_item_palygif.getController())
                        .setUri("file://" + path)
                        .build();
                emoticon_theme_content_item_palygif.setController(draweeController);
                emoticon_theme_content_item_progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onFail() {
                UIUtil.getInstance().dismissDialog();
                emoticon_theme_content_item_progressbar.setVisibility(View.GONE);
                emoticon_theme_content_item_palygif_fail.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Starts feedback from the host activity and closes the dialog, which needs mDialog to exist
     * from an earlier showDialog.
     */
    void gotoFeedback() {
        Intent feedbackIntent = new Intent(mActivity, FeedbackActivity.class);
        mActivity.startActivity(feedbackIntent);
        mDialog.dismiss();
    }

    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog() {
        mDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(mActivity, R.style.DialogTips)).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        // The reused view may still belong to an earlier dialog's window; adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        if (contentView.getParent() != null)
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        mDialog.setContentView(contentView);
        // The emoticon is rendered again on every show, since each dialog starts from the shared
        // view.
        loadSaveDialogEmoticon();
    }
}
