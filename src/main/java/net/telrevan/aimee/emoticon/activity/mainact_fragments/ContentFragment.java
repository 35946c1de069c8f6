/*
 * Shows one shared composition in a feed card and can rebuild it as an editable, layered canvas.
 * initView reads the preview size from the preview URL and clamps the card height between 1.22
 * screen widths and the screen height. It then shows a blurred and a sharp preview, the author,
 * and the like and comment counters with their tap handlers. The remix chain runs initRemixed,
 * then gotoGifCreateByRemixAfterBmOK, then gotoGifCreateByRemix, then doWhenBgIsOk, and it needs
 * initView to have run first because it uses the views and rlMojiworldHeight. dealOtherAcition
 * keeps the counters in step with the "social_fav" and "social_comment" actions listed by
 * getOtherAcitonList.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Util;

import java.util.ArrayList;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aalogin.SSLoginActUtil;
import net.telrevan.aimee.aalogin.SSLoginUtil;
import net.telrevan.aimee.acreategifs.DrawBean;
import net.telrevan.aimee.acreategifs.DrawContentBean;
import net.telrevan.aimee.acreategifs.DrawControl;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem;
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemMatrixLayoutStructure;
import net.telrevan.aimee.cache.image.ImageCacher;
import net.telrevan.aimee.cache.view.ImageDownloader;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.emoticon.activity.comments.CommentListActivity;
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialFavUtil;
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import net.telrevan.aimee.emoticon.util.GlideLoadUtils;
import net.telrevan.aimee.emoticon.util.JumpUtil;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.HttpsUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.StatusBarUtil;
import net.telrevan.renderutils.HeadGenderFixUtil;
import net.telrevan.renderutils.SSRenderBean;
import net.telrevan.renderutils.SSRenderUtilNew;

import org.jcodec.common.StringUtils;

/**
 * socialItem drives every visible view and the first remix chain; socialItem1 is read only by
 * initRemixed1, which runs its own detail fetch and head rendering.
 */
public class ContentFragment extends BaseMainFragment {
    /**
     * Context used for requests, image caches, Glide, navigation and inflating the DrawControl.
     */
    Activity activity;
    CircularProgressIndicator progressBar;

    private AnimationDrawable animationDrawable;

    /**
     * img_bg_mohu holds a blurred copy of the preview behind the sharp img_bg, and iv_isWatermark
     * is toggled by subscription state once the canvas is drawn.
     */
    private ImageView img_bg_mohu, img_bg, iv_comment, iv_fav, iv_isWatermark;
    private RelativeLayout rl_mojiworld;

    private RelativeLayout rlt_mine;
    private RelativeLayout rlt_pp;
    private LinearLayout llt_hd_renderfail;

    private ImageView img_head;
    private TextView tv_time, tv_name, tv_likenumbers, tv_commentnum;
    private SocialItem socialItem, socialItem1;

    /**
     * Only stores the references; none of the views exist until initView binds them from thisView.
     */
    public ContentFragment(Activity _activity, SocialItem socialItem, SocialItem socialItem1) {
        activity = _activity;
        this.socialItem = socialItem;
        this.socialItem1 = socialItem1;

    }

    /**
     * Head infos for the heads of every item in order; each item later gets the tail of this list
     * that starts at its cumulative head offset.
     */
    ArrayList<HeadInfoBean> headInfoBeanList = new ArrayList<HeadInfoBean>();
    /**
     * Built by appending each item's head gender string in item order. It is not reset, so a
     * second onSuccess appends to the earlier string.
     */
    String strHeadGender = "";
    /**
     * socialItemDetail is the fetched composition; socialItemDetailNew is set to the same object
     * once its background resolves to a local file.
     */
    private SocialItemDetail socialItemDetail = null;
    private SocialItemDetail socialItemDetailNew = null;

    DrawControl drawController = null;
    Bitmap bitmapBG = null;
    /**
     * Local file of the cached background, set just before every doWhenBgIsOk call and decoded
     * there.
     */
    String filePaht = "";
    /**
     * Width of the scaled background from initBGBitmap; each item matrix is rescaled from its
     * authored width to this width.
     */
    int bitmapWidth4HeChengBG = 0;
    /**
     * Card height chosen in initView; initBGBitmap uses it as the height bound when it fits the
     * background.
     */
    int rlMojiworldHeight = 0;

    /**
     * Rebuilds the canvas from the local background: it swaps in a new DrawControl, scales the
     * background into it, seeds the filter list, then queues item placement on the view. filePaht
     * must point at an image file that decodes.
     */
    private void doWhenBgIsOk(final SocialItemDetail socialItemDetail) {
        // The resume flag is set true by each tap that leaves this card and is cleared here when
        // the canvas is rebuilt.
        socialItem.setResume(false);
        // Clearing first keeps repeated calls from stacking several DrawControl layers in the same
        // container.
        rlt_pp.removeAllViews();
        img_bg.setImageDrawable(null);

        drawController = new DrawControl(activity);
        // It must be added before initBGBitmap, which casts the view's layout params to
        // RelativeLayout.LayoutParams; those params come from being added to the RelativeLayout
        // rlt_pp.
        rlt_pp.addView(drawController);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_detail);
        rlt_pp.startAnimation(animation);
        initBGBitmap(BitmapFactory.decodeFile((filePaht)));
        mFilterItemArrayList = new ArrayList<FilterItem>();
        // The first filter entry is the unfiltered scaled background, so both int fields end up as
        // -1.
        FilterItem it = new ContentFragment.FilterItem(bitmapBG, -1, activity.getString(R.string.camera_filter_nofilter_text), false, -1);
        mFilterItemArrayList.add(it);

        // Queued on the view's message queue, so it runs after initBGBitmap has set
        // bitmapWidth4HeChengBG and the view's new size.
        drawController.post(new Runnable() {
            @Override
            public void run() {
                if (socialItemDetail != null) {
                    for (int i = 0; i < socialItemDetail.getItems().size(); i++) {
                        SocialResrouceItem item = socialItemDetail.getItems().get(i);
                        DrawBean bean = new DrawBean();
                        // Each item's layout structure stores its matrix values, its flip flag and
                        // the canvas width it was authored at.
                        SocialSend_ItemMatrixLayoutStructure ssss = Util.parseObject(item.getLayoutStructure(), SocialSend_ItemMatrixLayoutStructure.class);
                        float[] strr = ssss.getMatrixStr();
                        bean.matrix = new Matrix();
                        bean.matrix.setValues(strr);
                        bean.flip = ssss.isFlip();
                        // For example, an item authored at width 720 on a background now 1080 wide
                        // gets scale 1.5; postScale applies this after the stored matrix, so
                        // position and size both grow by 1.5.
                        float scale = bitmapWidth4HeChengBG * 1.0f / ssss.getWidth();
                        bean.matrix.postScale(scale, scale);

                        bean.resourceCode = item.getResource().getResourceCode();
                        bean.resourceType = item.getResource().getResourceType();
                        bean.hasGif = item.getResource().getHasGif();

                        // Type 1 resources are drawn as GIF when they have one and as a still
                        // image otherwise; every other type is drawn as GIF. All branches use the
                        // static render path set by the head render step.
                        if (item.getResource().getResourceType() == 1) {
                            if (item.getResource().getHasGif()) {
                                drawController.addDrawItem(true, item.getResource().getMRenderStaticPath(), bean, DrawContentBean.DRAW_TYPES.GIF);
                            } else {
                                //静
                                drawController.addDrawItem(true, item.getResource().getMRenderStaticPath(), bean, DrawContentBean.DRAW_TYPES.IMAGE);
                            }
                        } else {//全身照
                            drawController.addDrawItem(true, item.getResource().getMRenderStaticPath(), bean, DrawContentBean.DRAW_TYPES.GIF);
                        }
                    }
                }

                // One refresh after all items are added. The spinner is then hidden and the
                // background shown.
                drawController.refreshDraw();
                progressBar.setVisibility(View.GONE);
                img_bg.setVisibility(View.VISIBLE);
                // The watermark shows only when there is no subscription.
                if (GoogleSubscriptionUtil.isSubscribed()) {
                    iv_isWatermark.setVisibility(View.GONE);
                } else {
                    iv_isWatermark.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Turns the composition's background into a local file and then builds the canvas. It has
     * three cases: a path already holding ".cach" is used as is; an image already in the cache is
     * mapped to its cache file; anything else is downloaded into the cache first. Every case that
     * gets a bitmap ends in doWhenBgIsOk.
     */
    private void gotoGifCreateByRemix() {
        if (socialItemDetail.getOriginalBgImg().contains(".cach")) {
            filePaht = socialItemDetail.getOriginalBgImg();
            socialItemDetailNew = socialItemDetail;

            doWhenBgIsOk(socialItemDetailNew);
        } else {

            final ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity);
            // Normalised to https and written back before the cache lookup, so the lookup, the
            // download and the later getFilePath all use the same key.
            socialItemDetail.setOriginalBgImg(HttpsUtil.toHttps(socialItemDetail.getOriginalBgImg()));
            Bitmap bmCacha = cacher.getBitmap(socialItemDetail.getOriginalBgImg());
            if (bmCacha != null) {
                // The detail now holds the cache file path, so a later call takes the ".cach"
                // branch at once.
                socialItemDetail.setOriginalBgImg(cacher.getFilePath(socialItemDetail.getOriginalBgImg()));
                filePaht = socialItemDetail.getOriginalBgImg();
                socialItemDetailNew = socialItemDetail;

                doWhenBgIsOk(socialItemDetailNew);
            } else {
                /**
                 * 先缓存背景
                 */
                new ImageDownloader(socialItemDetail.getOriginalBgImg(), new ImageDownloader.OnImageDownloadListener() {
                    @Override
                    public void bitmapDownloaded(String imageUrl, Bitmap bitmap) {
                        // With no bitmap, nothing is drawn and the spinner started by initRemixed
                        // stays visible.
                        if (bitmap == null) {
                            return;
                        }
                        // The same two cases as above, checked after the download: a ".cach" path
                        // is kept, otherwise the downloaded URL is mapped to its cache file.
                        if (socialItemDetail.getOriginalBgImg().contains(".cach")) {
                            filePaht = socialItemDetail.getOriginalBgImg();
                            socialItemDetailNew = socialItemDetail;

                            doWhenBgIsOk(socialItemDetail);
                        } else {
                            socialItemDetail.setOriginalBgImg(cacher.getFilePath(socialItemDetail.getOriginalBgImg()));
                            filePaht = socialItemDetail.getOriginalBgImg();
                            socialItemDetailNew = socialItemDetail;

                            doWhenBgIsOk(socialItemDetail);
                        }

                    }
                }, cacher).startDownload();
            }

        }
    }


    /**
     * Renders the user's heads into every item of the composition. A counter in a one-element
     * array lets the anonymous listener increment it. Only when every item has reported a
     * non-empty path does it go on to gotoGifCreateByRemix. A null item ends the loop early, and
     * then the count cannot reach itemsNumber.
     */
    private void gotoGifCreateByRemixAfterBmOK() {
        final int itemsNumber = socialItemDetail.getItems().size();
        final int[] sucNumbser = {0};
        // Running head offset: the sum of the gender string lengths of all earlier items.
        int hgi = 0;
        for (int i = 0; i < itemsNumber; i++) {
            final SocialResrouceItem itemResource = socialItemDetail.getItems().get(i);
            if (itemResource == null || itemResource.getResource().toSSRenderBean() == null) {
                break;
            }
            ArrayList<HeadInfoBean> listTemp = new ArrayList<HeadInfoBean>();
            // For example, with gender strings "MF", "F" and "M", item 0 gets the whole list, item
            // 1 starts at index 2, and item 2 starts at index 3.
            if (i > 0) {
                int singleHeadSize = socialItemDetail.getItems().get(i - 1).getResource().getHeadGender().length();
                hgi = hgi + singleHeadSize;
                for (int jj = 0; jj < headInfoBeanList.size(); jj++) {
                    if (jj >= hgi) {
                        listTemp.add(headInfoBeanList.get(jj));
                    }
                }
            } else {
                // Item 0 uses the shared list itself, not a copy.
                listTemp = headInfoBeanList;
            }

            final SSRenderBean bean = itemResource.getResource().toSSRenderBean();

            // Resources of type 2 are rendered with render type 2; other types keep the bean's own
            // setting.
            if (itemResource.getResource().getResourceType() == 2) {
                bean.setRenderType(2);
            }
            /**
             * 全身照静
             */
            final boolean isFullImg;
            isFullImg = (!itemResource.getResource().getHasGif());

            // Each item is rendered with an argument taken from its index and with its own head
            // slice.
            SSRenderUtilNew.INSTANCE.renderHeadInfo(activity, null, bean, i + 10, new SSRenderUtilNew.SSRenderUtilListener() {
                @Override
                public void onRenderSuc(@NonNull String filePath) {
                    // An empty path is ignored and does not count toward completion.
                    if (StringUtils.isEmpty(filePath))
                        return;
                    // Both paths point at the rendered file; doWhenBgIsOk reads the static path
                    // when it places the item.
                    itemResource.getResource().setMRenderSmallPath(filePath);
                    itemResource.getResource().setMRenderStaticPath(filePath);
                    sucNumbser[0] = sucNumbser[0] + 1;
                    // Successes are counted, not ordered, so whichever item finishes last starts
                    // the background step.
                    if (sucNumbser[0] == itemsNumber) {
                        socialItemDetailNew = socialItemDetail;
                        gotoGifCreateByRemix();
                    }
                }

                @Override
                public void onRenderFail() {

                }
            }, false, listTemp);
        }
    }

    /**
     * Same head slicing and rendering as gotoGifCreateByRemixAfterBmOK, but for the second
     * composition and headInfoBeanList1. It has no completion step.
     */
    private void gotoGifCreateByRemixAfterBmOK1() {
        final int itemsNumber = socialItemDetail1.getItems().size();
        int hgi = 0;
        for (int i = 0; i < itemsNumber; i++) {
            final SocialResrouceItem itemResource = socialItemDetail1.getItems().get(i);
            if (itemResource == null || itemResource.getResource().toSSRenderBean() == null) {
                break;
            }
            ArrayList<HeadInfoBean> listTemp = new ArrayList<HeadInfoBean>();
            if (i > 0) {
                int singleHeadSize = socialItemDetail1.getItems().get(i - 1).getResource().getHeadGender().length();
                hgi = hgi + singleHeadSize;
                for (int jj = 0; jj < headInfoBeanList1.size(); jj++) {
                    if (jj >= hgi) {
                        listTemp.add(headInfoBeanList1.get(jj));
                    }
                }
            } else {
                listTemp = headInfoBeanList1;
            }

            final SSRenderBean bean = itemResource.getResource().toSSRenderBean();

            if (itemResource.getResource().getResourceType() == 2) {
                bean.setRenderType(2);
            }
            /**
             * 全身照静
             */
            final boolean isFullImg;
            isFullImg = (!itemResource.getResource().getHasGif());

            SSRenderUtilNew.INSTANCE.renderHeadInfo(activity, null, bean, i + 10, new SSRenderUtilNew.SSRenderUtilListener() {
                @Override
                public void onRenderSuc(@NonNull String filePath) {
                    StringUtils.isEmpty(filePath);
                }

                @Override
                public void onRenderFail() {

                }
            }, false, listTemp);
        }
    }

    /**
     * State for socialItem1 that mirrors strHeadGender, socialItemDetail and headInfoBeanList.
     */
    String strHeadGender1 = "";
    private SocialItemDetail socialItemDetail1 = null;
    ArrayList<HeadInfoBean> headInfoBeanList1 = new ArrayList<HeadInfoBean>();

    /**
     * Fetches the details for socialItem1, builds its combined gender string and head list, then
     * renders its items.
     */
    private void initRemixed1() {
        RequestManage.Inst(activity).requestGetCompositionDetails(socialItem1.getId(), new BaseReqListener<SocialItemDetail>() {
            @Override
            public void onSuccess(SocialItemDetail itemn) {
                socialItemDetail1 = itemn;
                for (int i = 0; i < socialItemDetail1.getItems().size(); i++) {
                    SocialResrouceItem item = socialItemDetail1.getItems().get(i);
                    strHeadGender1 = strHeadGender1 + item.getResource().getHeadGender();
                }
                headInfoBeanList1 = new ArrayList<HeadInfoBean>();
                // The number of heads held by HeadManager is passed for both size arguments of
                // fixHeadInfos.
                int headSize = HeadManager.getInstance().getHeadInfos().size();

                headInfoBeanList1.addAll(HeadGenderFixUtil.INSTANCE.fixHeadInfos(strHeadGender1, headSize, headSize));
                gotoGifCreateByRemixAfterBmOK1();
            }

            @Override
            public void onFail(ServerErrorTypes errorType) {

            }
        });
    }

    /**
     * Starts the remix chain for socialItem: it shows the spinner, fetches the composition, and on
     * success builds the head list and starts rendering. It uses progressBar, so initView must
     * have run first.
     */
    private void initRemixed() {
        progressBar.setVisibility(View.VISIBLE);
        RequestManage.Inst(activity).requestGetCompositionDetails(socialItem.getId(), new BaseReqListener<SocialItemDetail>() {
            @Override
            public void onSuccess(SocialItemDetail itemn) {
                socialItemDetail = itemn;
                // Each item's gender string length is used later as that item's head count when
                // the list is sliced.
                for (int i = 0; i < socialItemDetail.getItems().size(); i++) {
                    SocialResrouceItem item = socialItemDetail.getItems().get(i);
                    strHeadGender = strHeadGender + item.getResource().getHeadGender();
                }
                headInfoBeanList = new ArrayList<HeadInfoBean>();
                int headSize = HeadManager.getInstance().getHeadInfos().size();
                headInfoBeanList.addAll(HeadGenderFixUtil.INSTANCE.fixHeadInfos(strHeadGender, headSize, headSize));
                gotoGifCreateByRemixAfterBmOK();
            }

            @Override
            public void onFail(ServerErrorTypes errorType) {

            }
        });
    }

    /**
     * Scales the background to fit inside a box as wide as the screen and rlMojiworldHeight tall,
     * keeping its aspect ratio. For example, with a 1080 by 1317 box, a 720 by 720 image has a
     * ratio of 1, which is above 0.82, so it scales by width, 1.5, to 1080 by 1080. A 500 by 1000
     * image has a ratio of 0.5, so it scales by height, 1.317, to about 658 by 1317.
     */
    private void initBGBitmap(Bitmap bitmapOri) {
        int width = bitmapOri.getWidth();
        int height = bitmapOri.getHeight();

        //预览背景使用

        int newWidth = ScreenConstants.getScreenWidth();
        int newType = rlMojiworldHeight;
        float scale = 1.0f;
        if (width * 1.0f / height > newWidth * 1.0f / (newType * 1.0f)) {
            scale = newWidth * 1.0f / width;
        } else {
            scale = newType * 1.0f / height;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The bitmap is scaled with filtering. Its size becomes the canvas size for the items.
        bitmapBG = Bitmap.createBitmap(bitmapOri, 0, 0, width, height, matrix, true);

        bitmapWidth4HeChengBG = bitmapBG.getWidth();

        // The cast holds because drawController was added to the RelativeLayout rlt_pp just
        // before.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) drawController
                .getLayoutParams();
        layoutParams.width = bitmapBG.getWidth();
        layoutParams.height = bitmapBG.getHeight();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        drawController.setLayoutParams(layoutParams);
        drawController.setDrawSize(layoutParams.width,
                layoutParams.height, 0);

        // img_bg is given the same params object, so it has the same size and the same centring as
        // the canvas. The items then line up over the background.
        img_bg.setLayoutParams(layoutParams);

        img_bg.setImageBitmap(bitmapBG);

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_template;
    }

    @Override
    public void initActivity() {
    }

    /**
     * Binds the views, sizes the card from the preview URL, and fills in the author, counts,
     * handlers and preview images.
     */
    @Override
    public void initView() {
        StatusBarUtil.setStatusBar(activity);
        // The size is read from the text after the first underscore in the preview URL. For
        // example, "…_720x1280.jpg" gives width 720 from before "x" and height 1280 from before
        // the following ".".
        String wandh = socialItem.getPreviewImg().substring(socialItem.getPreviewImg().indexOf("_") + 1);
        int width = Integer.valueOf(wandh.substring(0, wandh.indexOf("x")));
        wandh = wandh.substring(wandh.indexOf("x") + 1);
        int height = Integer.valueOf(wandh.substring(0, wandh.indexOf(".")));

        img_bg_mohu = thisView.findViewById(R.id.img_bg_mohu);
        img_bg = thisView.findViewById(R.id.img_bg);
        iv_isWatermark = thisView.findViewById(R.id.iv_isWatermark);

        rl_mojiworld = thisView.findViewById(R.id.rl_mojiworld);
        rlt_pp = thisView.findViewById(R.id.rlt_pp);
        llt_hd_renderfail = thisView.findViewById(R.id.llt_hd_renderfail);

        img_head = thisView.findViewById(R.id.img_head);

        tv_name = thisView.findViewById(R.id.tv_name);
        tv_time = thisView.findViewById(R.id.tv_time);
        progressBar = thisView.findViewById(R.id.progressBar);

        tv_commentnum = thisView.findViewById(R.id.tv_commentnum);
        tv_likenumbers = thisView.findViewById(R.id.tv_likenumbers);
        iv_comment = thisView.findViewById(R.id.iv_comment);
        iv_fav = thisView.findViewById(R.id.iv_fav);

        rlt_mine = thisView.findViewById(R.id.rlt_mine);

        int rlMoJingWorldWidth = 0;
        int windowHeight = 0;
        int narrowestLengh16x19 = 0, widestLengh16x19 = 0, innerLength16x19 = 0;

        rlMoJingWorldWidth = ScreenConstants.getScreenWidth();

        windowHeight = ScreenConstants.getScreenHeight();
        // The height is clamped between 1.22 screen widths and the screen height. For example, on
        // a 1080 by 2340 screen the bounds are 1317 and 2340. A 720 by 1280 preview gives 1920,
        // which is kept. A 1080 by 1080 preview gives 1080, which is raised to 1317. A 720 by 2560
        // preview gives 3840, which is cut to 2340.
        narrowestLengh16x19 = (int) (rlMoJingWorldWidth * 1.22);
        widestLengh16x19 = windowHeight;

        // Integer arithmetic: the multiplication happens before the division, so only the final
        // quotient is truncated.
        innerLength16x19 = rlMoJingWorldWidth * height / width;

        if (innerLength16x19 > widestLengh16x19) {
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) rl_mojiworld.getLayoutParams();
            imageParams.height = widestLengh16x19;
            imageParams.width = rlMoJingWorldWidth;
            rl_mojiworld.setLayoutParams(imageParams);
            // Recorded for initBGBitmap, which must fit the background into this same height.
            rlMojiworldHeight = widestLengh16x19;
        } else {
            if (innerLength16x19 < narrowestLengh16x19) {
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) rl_mojiworld.getLayoutParams();
                imageParams.height = narrowestLengh16x19;
                imageParams.width = rlMoJingWorldWidth;
                rl_mojiworld.setLayoutParams(imageParams);
                rlMojiworldHeight = narrowestLengh16x19;
            } else {
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) rl_mojiworld.getLayoutParams();
                imageParams.height = innerLength16x19;
                imageParams.width = rlMoJingWorldWidth;
                rl_mojiworld.setLayoutParams(imageParams);
                rlMojiworldHeight = innerLength16x19;
            }
        }
        // Each tap that leaves this card sets the resume flag first; doWhenBgIsOk clears it again.
        rl_mojiworld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialItem.setResume(true);
                JumpUtil.openSocialDetail(activity, socialItem, null);
            }
        });

        // Counts of zero or less are shown as "0".
        if (socialItem.getCommentCount() > 0) {
            tv_commentnum.setText(socialItem.getCommentCount() + "");
        } else {
            tv_commentnum.setText("0");
        }
        iv_fav.setSelected(socialItem.isLiked());
        if (socialItem.getLikeCount() > 0) {
            tv_likenumbers.setText(socialItem.getLikeCount() + "");
        } else {
            tv_likenumbers.setText("0");
        }

        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialItem.setResume(true);
                startActivity(new Intent(activity, CommentListActivity.class).putExtra("item", socialItem));
            }
        });

        tv_likenumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialItem.setResume(true);
                JumpUtil.openLikeUsers(activity, socialItem.getId());
            }
        });

        // Unliking calls doSocialFave directly. Liking needs a login: a signed-out user is sent to
        // sign in, and the like is sent only on its success. The counters are not changed here;
        // dealOtherAcition updates them when a "social_fav" action arrives.
        iv_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (socialItem.isLiked()) {
                    SocialFavUtil.doSocialFave(activity, "" + socialItem.getId(), false);
                } else {
                    if (!UserInfoManager.isLogin()) {
                        socialItem.setResume(true);
                        SSLoginActUtil.INSTANCE.startSignIn(activity, new SSLoginUtil.SSLoginListerner() {
                            @Override
                            public void onSuccess() {
                                SocialFavUtil.doSocialFave(activity, "" + socialItem.getId(), true);
                            }

                            @Override
                            public void onFail(int sszs_code) {

                            }
                        });
                    } else {
                        SocialFavUtil.doSocialFave(activity, "" + socialItem.getId(), true);
                    }
                }

            }
        });
        // The avatar URL is normalised to https and stored back, then loaded circle-cropped with a
        // placeholder.
        socialItem.getAuthor().setAvatarUrl(HttpsUtil.toHttps(socialItem.getAuthor().getAvatarUrl()));
        Glide.with(activity)
                .load(socialItem.getAuthor().getAvatarUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.me_unlogin)
                .into(img_head);

        rlt_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialItem.setResume(true);
                JumpUtil.openUserSpace(activity, socialItem.getAuthor().getUserId());
            }
        });
        tv_name.setText(socialItem.getAuthor().getNickName());
        tv_time.setText(DailyUtil.formatRelativeTime(activity, socialItem.getCreateTimeUtc()));

        // Normalised and written back first, so the cache lookup and the download use the same
        // https key.
        socialItem.setPreviewImg(HttpsUtil.toHttps(socialItem.getPreviewImg()));
        ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity);
        Bitmap bitmap = cacher.getBitmap(socialItem.getPreviewImg());
        if (bitmap != null) {
            // A blurred copy fills the backdrop while the sharp bitmap sits on top.
            Bitmap blurredBitmap = JumpUtil.blurBitmap(activity, bitmap, 20f);
            img_bg_mohu.setImageBitmap(blurredBitmap);
            img_bg.setImageBitmap(bitmap);
        } else {
            new ImageDownloader(socialItem.getPreviewImg(), new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String imageUrl, Bitmap bitmap) {
                    // If the download fails, Glide loads the same URL into both views, with the
                    // blur variant for the backdrop.
                    if (bitmap == null) {
                        GlideLoadUtils.getInstance().loadImage(activity, socialItem.getPreviewImg(), img_bg);
                        GlideLoadUtils.getInstance().loadBlurImage(activity, socialItem.getPreviewImg(), img_bg_mohu);
                        return;
                    }
                    Bitmap blurredBitmap = JumpUtil.blurBitmap(activity, bitmap, 20f);
                    img_bg_mohu.setImageBitmap(blurredBitmap);
                    img_bg.setImageBitmap(bitmap);
                }
            }, cacher).startDownload();
        }
    }

    @Override
    public void initData() {
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Filter list entry; doWhenBgIsOk seeds the list with a single entry for the unfiltered
     * background.
     */
    public class FilterItem {
        public Bitmap filterBitmap;
        public int filterICON;
        public String filterName;
        public boolean selected;
        public int filterType;

        FilterItem(Bitmap filterICON, int filterType, String filterName,
                   boolean selected, int filterICON2) {
            this.filterICON = filterType;
            this.filterBitmap = filterICON;
            this.filterName = filterName;
            this.selected = selected;
            this.filterType = filterICON2;
        }
    }

    /**
     * Rebuilt on every doWhenBgIsOk call.
     */
    private ArrayList<FilterItem> mFilterItemArrayList = null;

    /**
     * A like action moves the count by one and sets the liked state: a count of 5 becomes 6 for a
     * like and 4 for an unlike. A comment action replaces the count outright. Only the text is
     * floored at "0"; the stored count is not.
     */
    @Override
    public void dealOtherAcition(Intent intent) {
        if ("social_fav".equals(intent.getAction())) {
            boolean liked = intent.getBooleanExtra("like", false);
            if (liked) {
                socialItem.setLikeCount(socialItem.getLikeCount() + 1);
                socialItem.setLiked(true);
            } else {
                socialItem.setLikeCount(socialItem.getLikeCount() - 1);
                socialItem.setLiked(false);
            }
            iv_fav.setSelected(socialItem.isLiked());
            if (socialItem.getLikeCount() > 0) {
                tv_likenumbers.setText(socialItem.getLikeCount() + "");
            } else {
                tv_likenumbers.setText("0");
            }
        } else if ("social_comment".equals(intent.getAction())) {
            // A missing extra sets the count to 0.
            int comment = intent.getIntExtra("comment", 0);
            socialItem.setCommentCount(comment);
            if (socialItem.getCommentCount() > 0) {
                tv_commentnum.setText(socialItem.getCommentCount() + "");
            } else {
                tv_commentnum.setText("0");
            }
        }
    }

    /**
     * These action names must match the strings that dealOtherAcition compares against.
     */
    @Override
    public ArrayList<String> getOtherAcitonList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("social_fav");
        list.add("social_comment");
        return list;
    }
}
