/*
 * Shows a rating screen with a rating view and an animated emoticon, and routes the user by the
 * rating given. onCreate binds the views, wires the buttons and starts rendering the emoticon
 * through SSRenderUtil. On success the render callback shows the rendered file in the
 * SimpleDraweeView; on failure it reveals a fail icon, and tapping that icon retries the render.
 * Confirm closes the screen for a rating of 0, opens FeedbackActivity for 1 to 3, and opens the
 * app market for 4 or more.
 */
package net.telrevan.aimee.set.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.set.view.CustomRatingView;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.renderutils.SSRenderManage;
import net.telrevan.renderutils.SSRenderUtil;

public class RatingDialogActivity extends BaseActivity {

    private CustomRatingView mRating;
    private TextView tv_cancel,tv_confirm;
    private ImageView emoticon_theme_content_item_palygif_fail;
    private SimpleDraweeView emoticon_theme_content_item_palygif;
    private ProgressBar emoticon_theme_content_item_progressbar;

    /**
     * Shows the progress bar and asks the renderer to produce the emoticon file from a fixed
     * resource code and file name. Both onSuccess and onFail hide the progress bar and dismiss the
     * shared UIUtil loading dialog.
     */
    private void loadSaveDialogEmoticon() {
        emoticon_theme_content_item_progressbar.setVisibility(View.VISIBLE);

        UIEmoticonBean emoticonBean = new UIEmoticonBean();
        emoticonBean.setResourceCode("06201005601550");
        emoticonBean.setFileName("06201005601550");
        SSRenderUtil.INSTANCE.renderManage(context, emoticonBean.toSSRenderBean(), false, true, false, true, true, new SSRenderManage.SSRenderManageListener() {
            @Override
            public void onThumOK(String path) {

            }

            @Override
            public void onSuccess(String path) {
                // A retry can render to the same path, so the URI is evicted from Fresco's cache
                // first; that way the new controller decodes the fresh file instead of a cached
                // image.
                Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + path));
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setOldController(emoticon_theme_content_item_palygif.getController())
                        .setUri("file://" + path)
                        .build();
                emoticon_theme_content_item_palygif.setController(draweeController);
                emoticon_theme_content_item_progressbar.setVisibility(View.GONE);
                UIUtil.getInstance().dismissDialog();
            }

            @Override
            public void onFail() {
                emoticon_theme_content_item_progressbar.setVisibility(View.GONE);
                emoticon_theme_content_item_palygif_fail.setVisibility(View.VISIBLE);
                UIUtil.getInstance().dismissDialog();
            }
        });
    }

    /**
     * Finishing after starting feedback takes the rating screen off the back stack, so going back
     * from feedback does not return here.
     */
    void gotoFeedback() {
        Intent feedbackIntent = new Intent(RatingDialogActivity.this, FeedbackActivity.class);
        startActivity(feedbackIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_rate_dialog_new);
        mRating = (CustomRatingView) findViewById(R.id.set_rating_bar);
        mRating.setMode(1, 0);
        tv_cancel = (TextView)findViewById(R.id.tv_cancel);
        tv_confirm = (TextView)findViewById(R.id.tv_confirm);

        emoticon_theme_content_item_palygif_fail = (ImageView) findViewById(R.id.emoticon_theme_content_item_palygif_fail);
        emoticon_theme_content_item_progressbar = (ProgressBar) findViewById(R.id.emoticon_theme_content_item_progressbar);
        emoticon_theme_content_item_palygif = (SimpleDraweeView) findViewById(R.id.emoticon_theme_content_item_palygif);
        // The 1:1 aspect ratio keeps the emoticon square, and the white background shows behind
        // any transparent areas.
        emoticon_theme_content_item_palygif.setBackgroundColor(Color.WHITE);
        emoticon_theme_content_item_palygif.setAspectRatio(1f);

        emoticon_theme_content_item_palygif_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fail icon is hidden before retrying, so it reappears only if the new attempt
                // also fails.
                emoticon_theme_content_item_palygif_fail.setVisibility(View.INVISIBLE);
                loadSaveDialogEmoticon();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RatingDialogActivity.this.finish();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For example, a rating of 3 opens feedback, a rating of 4 or 5 opens the market,
                // and 0 simply closes the screen.
                int ratingCount = mRating.getRatingCount();

                if(ratingCount==0)
                {
                   RatingDialogActivity.this.finish();
                }
                else if(ratingCount<4)
                {
                    gotoFeedback();
                }
                else
                {
                    Util.openMarket(RatingDialogActivity.this,false);
                    RatingDialogActivity.this.finish();
                }

            }
        });

        // Rendering starts last, after every view the callbacks touch has been bound.
        loadSaveDialogEmoticon();
    }
}
