/*
 * Shows a rendered caricature in a dialog and lets the user save it, share it or export it in HD.
 * refreshPreview renders the preview into renderedPath, and saveNormalImage copies that file into
 * a timestamped jpg. shareToPlatform and openShareActivity both start from that copy, so they
 * return early until a render has succeeded. HD export goes through startPurchase, which either
 * honours a stored purchase flag or runs a Play Billing flow whose consumed purchase ends in
 * saveHdImage. The static nested listeners each hold a back-reference to the dialog and forward UI
 * events to its methods.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.datas.DataFileDownloader;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil;
import net.telrevan.aimee.camera.activity.CustomCameraActivity;
import net.telrevan.aimee.changebody.operators.MCRenderClientProvider;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.emoticon.activity.ShareActivity3;
import net.telrevan.aimee.emoticon.dialog.headchangeviews.TmpHeadChangeView;
import net.telrevan.aimee.pay.billing.SubScriptionInfoUtil;
import net.telrevan.aimee.share.bean.ShareObj;
import net.telrevan.aimee.share.bean.SharePlatforms;
import net.telrevan.aimee.share.db.CommunityContentShareTable;
import net.telrevan.aimee.share.manager.ShareManager;
import net.telrevan.aimee.share.util.SSSharePlatformsUtil;
import net.telrevan.aimee.share.util.ShareSupportType;
import net.telrevan.aimee.share.util.ShareType;
import net.telrevan.aimee.share.view.ViewInfo;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.dialog.BaseDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.renderutils.HeadGenderFixUtil;
import net.telrevan.renderutils.SSRenderBean;
import net.telrevan.renderutils.SSRenderCachPathUtil;
import net.telrevan.renderutils.SSRenderUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Registered as the purchases listener of each BillingClient built in startPurchase, so finished
 * or cancelled purchases come back through onPurchasesUpdated.
 */
public class CartoonSaveDialog2 implements PurchasesUpdatedListener {
    /**
     * Context for billing, rendering, toasts and every activity this dialog launches. The nested
     * listeners and the CartoonSaveDialog2$ handlers also read it directly.
     */
    Activity activity;
    private BillingClient billingClient;
    /**
     * Queried afresh for its SSRenderBean wherever resCode, resId or head ids are needed,
     * including in analytics events and the purchase key.
     */
    CartoonSaveShareBean shareBean;

    /**
     * Set while the render in openCustomCamera runs and cleared in both of its callbacks, so
     * repeated taps start only one render.
     */
    boolean isRendering = false;

    public SimpleDraweeView previewImage;
    RelativeLayout overlayLayout;
    TmpHeadChangeView headChangeView;
    LinearLayout bottomPanel;
    ImageView shareIcon;
    ImageView platformIconFirst;
    ImageView platformIconSecond;
    ImageView platformIconThird;
    TextView tipText;
    SimpleDraweeView tipImage;
    RelativeLayout tipLayout;

    ZazzleUtil zazzleTopUtil;
    ZazzleUtil zazzleBottomUtil;

    /**
     * Stays null until setupHeadChange builds a list with more than one entry. It is passed
     * unchanged to the renders in refreshPreview, saveHdImage and openCustomCamera.
     */
    java.util.ArrayList<HeadInfoBean> headInfos;

    /**
     * Filled only by updateShareIcons. shareToPlatform indexes into it, so that method must have
     * run before a platform icon is tapped.
     */
    private ArrayList<ViewInfo> shareInfos;

    // path of the currently rendered preview image
    String renderedPath;
    /**
     * Set to true by the interstitial-ad handler once the ad is dismissed, and never reset here.
     * Together with a subscription, it makes refreshPreview treat the content as unlocked for this
     * dialog instance only.
     */
    boolean adUnlocked = false;

    /**
     * The dialog being shown. clearDialog sets it to null on dismiss or cancel, after which
     * dismissWithAnimation does nothing.
     */
    public BaseDialog dialog;

    /**
     * Closes in two stages. The bottom panel slides down by its own full height over 300 ms, then
     * the overlay fades from opaque to transparent over 200 ms. The BaseDialog is dismissed only
     * when that fade ends, about 500 ms in all.
     */
    public void dismissWithAnimation() {

        if (dialog != null) {
            try {

                bottomPanel.setVisibility(View.GONE);
                // The final argument 1 is relative to the panel's own size, so the end position is
                // one panel height below the start.
                TranslateAnimation downAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                        1);
                downAnim.setDuration(300);

                bottomPanel.startAnimation(downAnim);

                downAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        overlayLayout.setVisibility(View.GONE);
                        AlphaAnimation fadoutAnim = new AlphaAnimation(1, 0);
                        fadoutAnim.setDuration(200);
                        overlayLayout.startAnimation(fadoutAnim);

                        fadoutAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            } catch (Exception e) {
                // Any exception while starting the animations is only printed, and the dialog
                // stays open.
                e.printStackTrace();
            }
        }
    }

    /**
     * Supplies the render description used by every render, save, share and analytics call in this
     * dialog.
     */
    public interface CartoonSaveShareBean {

        SSRenderBean getRenderBean();

    }

    /**
     * Called from ClearDialogDismissListener and ClearDialogCancelListener, so the reference is
     * dropped once the dialog has closed.
     */
    public void clearDialog() {
        dialog = null;
    }

    /**
     * Builds the preferences key for the HD purchase flag from the current resCode, so each piece
     * of content has its own flag. startPurchase reads it, successful purchases set it to true,
     * and saveHdImage sets it back to false.
     */
    final String getPurchaseKey() {
        return SubScriptionInfoUtil.INSTANCE.comicResId(shareBean.getRenderBean().getResCode());
    }

    /**
     * Starts HD export. If the stored flag is set, it goes straight to saveHdImage. Otherwise it
     * connects a fresh BillingClient, looks up the single in-app product and launches the billing
     * flow, whose result arrives in onPurchasesUpdated.
     */
    final void startPurchase() {

        // A flag left true by an earlier purchase that has not yet become a saved HD image skips
        // payment.
        if(SharedPreferencesManager.getInstance().getBoolean(getPurchaseKey(), false)){
            saveHdImage();
            return;
        }

        final List<String> skus = new ArrayList<>();
        skus.add("28102018_hd_contentpurchase");
        // A new client is built on every call, including the retries below. Pending purchases are
        // enabled, and onPurchasesUpdated skips them because they are not in the PURCHASED state.
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

                // On disconnection the whole method runs again, which rebuilds the client and
                // reconnects.
                startPurchase();

            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                // Any setup code other than OK ends the attempt without a message to the user.
                if (billingResult
                        .getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A client that reports OK but is not yet ready also triggers a full retry
                    // through startPurchase.
                    if (billingClient.isReady()) {
                        //监听连接成功 查询商品
                        SkuDetailsParams params = SkuDetailsParams
                                .newBuilder()
                                .setSkusList(skus)
                                .setType("inapp")
                                .build();
                        // Runs asynchronously. A non-OK response, or a list without the product
                        // id, launches nothing.
                        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {

                                if (billingResult
                                        .getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                    // No product details came back, so there is nothing to
                                    // purchase.
                                    if (list.isEmpty())
                                        return;

                                    for (SkuDetails item : list) {
                                        // Only the entry whose id matches the requested product
                                        // opens the purchase screen.
                                        if (item.getSku().equals("28102018_hd_contentpurchase")) {
                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(item).build();
                                            billingClient.launchBillingFlow(activity, flowParams);
                                        }
                                    }
                                }
                            }
                        });

                    } else {
                        startPurchase();
                    }
                }

            }
        });

    }

    //支付成功回调
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

        // Handles the result of the launched flow. On OK, each purchased item with the HD product
        // id is consumed. Only a successful consume records the flag, logs success and saves the
        // HD image. Cancellation and other errors are logged as canceled.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {

            for (final Purchase item : list) {
                if (item.getSkus().contains("28102018_hd_contentpurchase")) {
                    // Purchases that are still pending are skipped here, so no HD image is saved
                    // for them in this call.
                    if (item.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Consuming lets the same product be bought again for other content,
                        // because the per-resCode flag, not ownership, tracks what was paid for.
                        billingClient.consumeAsync(ConsumeParams
                                .newBuilder()
                                .setPurchaseToken(item.getPurchaseToken())
                                .build(), new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, @NonNull String purchaseToken) {

                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    //付款成功
                                    SharedPreferencesManager.getInstance().putBoolean(getPurchaseKey(), true);
                                    FBEvent.logEvent(FBEventTypes.Mainpage_hdpurchase, "HD_purchase_successful", shareBean.getRenderBean().getResCode());
                                    // saveHdImage changes views, so it is posted to the UI thread
                                    // from the consume callback.
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            saveHdImage();
                                        }
                                    });
                                } else {
                                    //付款失败
                                    new SystemBlackToast(activity, activity.getString(R.string.e_payment_fail));
                                    FBEvent.logEvent(FBEventTypes.Mainpage_hdpurchase, "HD_purchase_canceled", shareBean.getRenderBean().getResCode());
                                }
                            }
                        });
                    }
                }

            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            //点击取消
            new SystemBlackToast(activity, activity.getString(R.string.e_payment_fail));
            // A cancel by the user gets the same handling as the final error branch and is logged
            // as a canceled purchase.
            FBEvent.logEvent(FBEventTypes.Mainpage_hdpurchase, "HD_purchase_canceled", shareBean.getRenderBean().getResCode());
        } else {
            //付款失败
            new SystemBlackToast(activity, activity.getString(R.string.e_payment_fail));
            FBEvent.logEvent(FBEventTypes.Mainpage_hdpurchase, "HD_purchase_canceled", shareBean.getRenderBean().getResCode());
        }

    }

    /**
     * count is a head count, with -1 meaning the lookup failed. With one head or fewer, the
     * head-change view is hidden. Otherwise it is bound to a head list built by HeadGenderFixUtil
     * and re-renders the preview whenever that list changes.
     */
    final void setupHeadChange(int count) {
        //count = -1 get head count failed

        if (count <= 1) {
            // Returns before touching headInfos, so any list it held before is kept.
            headChangeView.setVisibility(View.GONE);
            return;
        }

        headChangeView.setVisibility(View.VISIBLE);

        headInfos = new ArrayList<>();
        // fixHeadInfos receives the bean's head ids plus the fixed arguments 5 and 5, and its
        // result replaces any earlier list.
        headInfos.addAll(HeadGenderFixUtil.INSTANCE.fixHeadInfos(shareBean.getRenderBean().getHeadIds(), 5, 5));
        // A single-entry result is dropped to null. Renders then get no head list, and this call
        // binds nothing to the head-change view even though it is shown.
        if (headInfos.size() == 1) {
            headInfos = null;
        }

        if (headInfos != null) {
            headChangeView.bindHeadList(headInfos, shareBean.getRenderBean().getHeadIds().length());
            // Each head change forces a new preview render, which passes headInfos again.
            headChangeView.setListerner(new TmpHeadChangeView.HeadChangedListerner() {
                @Override
                public void onHeadListChanged(@NotNull List<? extends HeadInfoBean> list) {
                    refreshPreview(true);
                }
            });
        }

        // The drag tip animation appears only once. The preference defaults to true and is written
        // false right after the tip is shown.
        boolean showTip = SharedPreferencesManager.getInstance().getBoolean("showchangetip", true);
        if (showTip) {

            tipLayout.setVisibility(View.VISIBLE);

            Uri uri = Uri.parse("asset:///dragdown1.gif");
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            tipImage.setController(controller);
            SharedPreferencesManager.getInstance().putBoolean("showchangetip", false);
        }

    }

    /**
     * index is 0, 1 or 2, coming from the three platform icon listeners. The current render is
     * first saved as a copy, and that copy is what gets shared.
     */
    final void shareToPlatform(int index) {

        // Returns while no render has finished. This copy also shows the saved toast.
        String filePath = saveNormalImage(false);
        if (filePath == null)
            return;

        // An index past the loaded platform list, such as index 2 when only two platforms were
        // loaded, is ignored after the file has already been copied.
        if (index >= shareInfos.size())
            return;

        ViewInfo viewInfo = shareInfos.get(index);
        FBEvent.logEvent(FBEventTypes.Shared_content, "Caricature", viewInfo.getPlatform().getDisplayName(), "share_app");
        shareImage(filePath, viewInfo);

        // The share is recorded before the icons are reloaded, so updateShareIcons sees the new
        // record.
        SSSharePlatformsUtil.INSTANCE.saveShareRecord(shareInfos.get(index));

        updateShareIcons();

    }

    /**
     * Reloads the caricature share platforms and puts the primary icons of at most the first three
     * on the three icon views. With fewer than three platforms, the remaining views keep whatever
     * image they already had.
     */
    public void updateShareIcons() {

        shareInfos = SSSharePlatformsUtil.INSTANCE.loadShareViews(CommunityContentShareTable.shareTYPE.caricatures.toString(), true, activity);
        int numOfIcons = Math.min(shareInfos.size(), 3);
        for (int i = 0; i < numOfIcons; ++i) {
            SharePlatforms platform = shareInfos.get(i).getPlatform();

            // Maps i = 0, 1, 2 to the first, second and third icon view. numOfIcons keeps i below
            // 3.
            ImageView iconView = i == 0 ? platformIconFirst : i == 1 ? platformIconSecond : platformIconThird;
            iconView.setImageResource(platform.getPrimaryIconRes());

        }

    }

    /**
     * Returns the number of heads in the animation resource, or -1 when no file is found. -1 is
     * the value setupHeadChange treats as failure.
     */
    int getHeadCount(FileInfo fileInfo) {

        // When fileInfo is null, the cached copy is looked up by resId under the emoticon folder.
        if (fileInfo == null) {
            String filePath = SSRenderCachPathUtil.INSTANCE.getResourceId(shareBean.getRenderBean().getResId(), true);
            fileInfo = DataManager.Inst(activity)
                    .getFileInfoById(activity, "emoticon/", filePath, false, false);
        }

        if (fileInfo != null) {

            // The RenderManager registered as CACHE_SURFACE_ID is shared and is created on first
            // use with MCRenderClientProvider.
            RenderManager manager = RenderManager.Instance("CACHE_SURFACE_ID");
            if (manager == null) {
                manager = RenderManager.CreateInstance("CACHE_SURFACE_ID", activity, MCRenderClientProvider.renderClientProvider);
            }
            //get head counts
            return manager.setAnimationResAbsPath(fileInfo.filePath).getHeads().length;

        } else {
            return -1;
        }

    }

    /**
     * With forceRender, clears renderedPath and renders the preview again with the current
     * headInfos. Whether or not it renders, tipText is shown only while neither a subscription nor
     * the ad unlock applies.
     */
    public void refreshPreview(boolean forceRender) {

        boolean unlocked = GoogleSubscriptionUtil.isSubscribed() || adUnlocked;

        if (forceRender) {

            // Cleared first, so saving or sharing during the render returns null instead of
            // copying the old image.
            renderedPath = null;
            UIUtil.getInstance().showLoading(activity, null);
            final SSRenderBean bean = shareBean.getRenderBean();

            // The boolean argument is true while the content is locked, and headInfos may be null.
            SSRenderUtil.INSTANCE.renderHeadWithList(activity, null, bean, new SSRenderUtil.SSRenderUtilListener() {
                @Override
                public void onRenderSuc(@NotNull String normalPath) {

                    // An empty path only hides the loading indicator, and renderedPath stays null.
                    if (TextUtils.isEmpty(normalPath)) {
                        UIUtil.getInstance().dismissDialog();
                        return;
                    }

                    renderedPath = normalPath;
                    // The file URI is evicted from Fresco's cache, so a new render written to the
                    // same path is not shown from cache.
                    Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + normalPath));

                    // setOldController lets Fresco reuse the view's existing controller.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setOldController(previewImage.getController())
                            .setUri("file://" + normalPath)
                            .build();
                    previewImage.setController(controller);

                    UIUtil.getInstance().dismissDialog();
                    // Both ZazzleUtil instances reload their paths with callbacks that ignore the
                    // result.
                    zazzleTopUtil.loadPaths(new Function1<ArrayList<String>, Unit>() {
                        @Override
                        public Unit invoke(ArrayList<String> strings) {
                            return null;
                        }
                    });
                    zazzleBottomUtil.loadPaths(new Function1<ArrayList<String>, Unit>() {
                        @Override
                        public Unit invoke(ArrayList<String> strings) {
                            return null;
                        }
                    });

                }

                @Override
                public void onRenderFail() {
                    // A failed render only hides the loading indicator. renderedPath stays null,
                    // so save and share do nothing.
                    UIUtil.getInstance().dismissDialog();
                }

            }, !unlocked, headInfos);

        }

        if (unlocked) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Copies the current render and opens ShareActivity3 with that path, then closes this dialog
     * with its animation. The other extras are fixed values. Nothing happens without a finished
     * render.
     */
    void openShareActivity() {

        String filePath = saveNormalImage(false);
        if (filePath == null)
            return;

        Intent intent = new Intent(activity, ShareActivity3.class);
        intent.putExtra("save", false);
        intent.putExtra("sharePath", filePath);
        intent.putExtra("wx_sharePath", "");
        intent.putExtra("zazzle_path", "");
        intent.putExtra("type", "2");
        intent.putExtra("isHaveEmotion", false);
        activity.startActivity(intent);
        dismissWithAnimation();

    }

    /**
     * Shares the image as a jpg to the given platform. On success, a saved dialog shows the
     * share-success text.
     */
    void shareImage(String filePath, ViewInfo viewInfo) {

        ShareObj shareObj = new ShareObj(
                ShareType.SHARE_IMAGE,
                filePath,
                null, new ShareManager.OnShareManagerListener() {
            @Override
            public void success(SharePlatforms sharePlatforms) {
                super.success(sharePlatforms);
                new SSAdSaveDialog(activity).showSaved(activity.getString(R.string.sharesuccess));
            }
        });

        ShareManager.shareWithPlatform(true, shareObj, activity, ShareSupportType.FormatType.jpg, viewInfo.getPlatform());

    }

    /**
     * Copies the current render into the emoticon folder under Util.rootDirPath and returns the
     * new path, or null before any render exists. The file name is a yyyyMMddHHmmss timestamp, an
     * underscore and the resCode, with a fixed prefix and .jpg.
     */
    String saveNormalImage(boolean saveImmediately) {

        String path = renderedPath;
        if (TextUtils.isEmpty(path))
            return null;

        String date = new java.text.SimpleDateFormat("yyyyMMddHHmmss")
                .format(new java.util.Date());
        final String nameTemp = date + "_" + shareBean.getRenderBean().getResCode();
        final String fileNameTemp = "MojiPop_" + nameTemp + ".jpg";
        String newPath = Util.rootDirPath + "MojiPop_Emoticon" + File.separator + fileNameTemp;

        File dir = new File(Util.rootDirPath + "MojiPop_Emoticon");
        // The folder is created on the first save.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        Util.copyFile(path, newPath);

        // true is the explicit save button: a saved dialog is tried first, and the toast appears
        // only if showSaved returns false. false, used by the share paths, just shows the toast.
        if (saveImmediately) {
            SSAdSaveDialog pd = new SSAdSaveDialog(activity);
            if (!pd.showSaved(null)) {
                new SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm));
            }
        } else {
            new SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm));
        }

        Util.scanMediaFile(newPath, activity);
        Util.scanMediaDir(Util.rootDirPath, activity);

        // Logged as a Normal save on every call, including copies made only for sharing.
        FBEvent.logEvent(FBEventTypes.Save_content, "Caricature", "Normal", shareBean.getRenderBean().getResCode());

        return newPath;
    }

    /**
     * Switches the preview to the saved HD file, hides the lock tip, turns the share icon into its
     * done state with no click action, and closes the loading indicator opened by saveHdImage.
     */
    void showSavedImage(String filePath) {

        renderedPath = filePath;
        // Evicted for the same reason as in refreshPreview.
        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + filePath));

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setOldController(previewImage.getController())
                .setUri("file://" + filePath)
                .build();
        previewImage.setController(controller);

        tipText.setVisibility(View.GONE);

        shareIcon.setImageResource(R.drawable.share_icon_ok_normal);
        shareIcon.setOnClickListener(null);

        UIUtil.getInstance().dismissDialog();

    }

    /**
     * Renders full quality with the current headInfos, copies the result into
     * Util.galleryHdDirPath and then shows it. The name uses the same timestamp and resCode
     * pattern as saveNormalImage with an _hd suffix. The loading indicator cannot be cancelled
     * meanwhile, and the share icon stays hidden until showSavedImage or showRetryButtons changes
     * it.
     */
    void saveHdImage() {

        FBEvent.logEvent(FBEventTypes.Save_content, "Caricature", "HD", shareBean.getRenderBean().getResCode());

        UIUtil.getInstance().showLoadingNotCancelable(activity,null);
        shareIcon.setVisibility(View.GONE);

        final SSRenderBean bean = shareBean.getRenderBean();

        SSRenderUtil.INSTANCE.renderDefault(activity, null, bean, new SSRenderUtil.SSRenderUtilListener() {

            @Override
            public void onRenderSuc(@NotNull String hdPath) {

                // With an empty path, the loading indicator is hidden and the share icon stays
                // hidden.
                if (TextUtils.isEmpty(hdPath)) {
                    UIUtil.getInstance().dismissDialog();
                    return;
                }

                String date = new java.text.SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new java.util.Date());
                final String nameTemp = date + "_" + bean.getResCode() + "_hd";
                final String fileNameTemp = "MojiPop_" + nameTemp + ".jpg";
                final String newPath;

                newPath = Util.galleryHdDirPath + fileNameTemp;

                File dir = new File(Util.galleryHdDirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                Util.copyFile(hdPath, newPath);

                // After the toast, the purchase flag is written back to false, so the next HD save
                // for this resCode needs a new purchase.
                new SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm));

                //remember hd content been saved
                SharedPreferencesManager.getInstance().putBoolean(getPurchaseKey(), false);

                Util.scanMediaFile(newPath, activity);
                Util.scanMediaDir(Util.rootDirPath, activity);

                // showSavedImage also dismisses the loading indicator shown above.
                showSavedImage(newPath);

            }

            @Override
            public void onRenderFail() {
                // The retry controls call saveHdImage directly, without going back through
                // startPurchase.
                new SystemBlackToast(activity, activity.getString(R.string.camera_texture_save_failed));
                showRetryButtons();
                UIUtil.getInstance().dismissDialog();
            }

        }, headInfos);

    }

    /**
     * Renders an animated version with the current heads, then opens CustomCameraActivity with its
     * path and the bean's resCode, hasGif and resourceTypeId. isRendering makes taps during the
     * render do nothing.
     */
    void openCustomCamera() {

        if(isRendering)
            return;

        isRendering = true;
        UIUtil.getInstance().showLoading(activity, null);
        final SSRenderBean bean = shareBean.getRenderBean();

        // Passes false as the boolean flag, whereas refreshPreview passes the lock state.
        SSRenderUtil.INSTANCE.renderGifWithList(activity, null, bean, new SSRenderUtil.SSRenderUtilListener() {

            @Override
            public void onRenderSuc(@NotNull String renderpath) {

                // Cleared before the empty-path check, so an empty result still allows another
                // try.
                isRendering = false;

                if(TextUtils.isEmpty(renderpath)) {
                    UIUtil.getInstance().dismissDialog();
                    return;
                }

                UIUtil.getInstance().dismissDialog();
                Intent camera = new Intent(activity, CustomCameraActivity.class);
                camera.putExtra("comicmakepath", renderpath);
                camera.putExtra("resCode", shareBean.getRenderBean().getResCode());
                camera.putExtra("hasGif", shareBean.getRenderBean().getHasGif());
                camera.putExtra("resourceTypeId", shareBean.getRenderBean().getResourceTypeId());
                activity.startActivity(camera);

            }

            @Override
            public void onRenderFail() {
                isRendering = false;
                new SystemBlackToast(activity, activity.getString(R.string.camera_texture_save_failed));
                UIUtil.getInstance().dismissDialog();
            }

        }, false, headInfos);

    }

    /**
     * Shows the bottom panel and a refresh-style share icon, both wired to run saveHdImage again.
     */
    void showRetryButtons() {

        bottomPanel.setVisibility(View.VISIBLE);

        bottomPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveHdImage();
            }
        });

        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setImageResource(R.drawable.ic_share_icon_stylerefresh_normal);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveHdImage();
            }
        });

    }

    /**
     * Fling listener that closes the dialog with its animation on a downward fling. dialog must be
     * set before use.
     */
    static class DismissFlingListener implements FlingDownGestureDetector.FlingListener {
        CartoonSaveDialog2 dialog;

        @Override
        public void onFlingDown() {
            dialog.dismissWithAnimation();
        }
    }

    /**
     * Forwards each touch to gestureDetector and returns its result, so a touch counts as handled
     * only when the detector consumed it.
     */
    static class GestureTouchListener implements View.OnTouchListener {
        GestureDetector gestureDetector;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            return gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * Hides the tip layout that setupHeadChange shows on first use.
     */
    static class HideTipClickListener implements View.OnClickListener {
        CartoonSaveDialog2 dialog;

        @Override
        public void onClick(View v) {
            dialog.tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the dialog reference once the BaseDialog is dismissed. The parameter named dialog
     * shadows the field, hence this.dialog.
     */
    static class ClearDialogDismissListener implements DialogInterface.OnDismissListener {
        CartoonSaveDialog2 dialog;

        @Override
        public void onDismiss(DialogInterface dialog) {

            this.dialog.clearDialog();

        }
    }

    /**
     * Does the same as ClearDialogDismissListener, but for a cancel.
     */
    static class ClearDialogCancelListener implements DialogInterface.OnCancelListener {
        CartoonSaveDialog2 dialog;

        @Override
        public void onCancel(DialogInterface dialog) {

            this.dialog.clearDialog();
        }
    }

    /**
     * Opens the full share screen with a fresh copy of the render.
     */
    static class OpenShareClickListener implements View.OnClickListener {
        CartoonSaveDialog2 dialog;

        @Override
        public void onClick(View v) {
            this.dialog.openShareActivity();
        }
    }

    /**
     * Explicit save button, which uses the saved-dialog path of saveNormalImage.
     */
    static class SaveNormalClickListener implements View.OnClickListener {
        CartoonSaveDialog2 dialog;

        @Override
        public void onClick(View v) {
            this.dialog.saveNormalImage(true);
        }
    }

    /**
     * Opens the store flow of the bottom ZazzleUtil.
     */
    static class ZazzleBottomStoreClickListener implements View.OnClickListener {
        CartoonSaveDialog2 dialog;
        @Override
        public void onClick(View v) {
            this.dialog.zazzleBottomUtil.doStore();
        }
    }

    /**
     * Starts the animated render for the custom camera. Extra taps are ignored while it runs.
     */
    static class OpenCameraClickListener implements View.OnClickListener {

        CartoonSaveDialog2 dialog;

        @Override
        public void onClick(View v) {
            this.dialog.openCustomCamera();
        }
    }

    /**
     * Shares to the platform at index 0 of shareInfos.
     */
    static class PlatformIconFirstClickListener implements View.OnClickListener {
        CartoonSaveDialog2 dialog;

        @Override
        public void onClick(View v) {
            this.dialog.shareToPlatform(0);
        }
    }

    /**
     * Shares to the platform at index 1 of shareInfos.
     */
    static class PlatformIconSecondClickListener implements View.OnClickListener {
        CartoonSaveDialog2 dialog;

        @Override
        public void onClick(View v) {
            this.dialog.shareToPlatform(1);
        }
    }

    /**
     * Shares to the platform at index 2 of shareInfos.
     */
    static class PlatformIconThirdClickListener implements View.OnClickListener {
        CartoonSaveDialog2 dialog;

        @Override
        public void onClick(View v) {
            this.dialog.shareToPlatform(2);
        }
    }

    /**
     * Downloads the resource for fileKey from fileUrl into the emoticon cache, then reports its
     * head count to setupHeadChange. dialog, fileKey and fileUrl must all be set before run.
     */
    static class DownloadHeadCountRunnable implements Runnable {
        CartoonSaveDialog2 dialog;

        String fileKey, fileUrl;

        @Override
        public void run() {

            FileCacher fileCacher = DataManager.Inst(this.dialog.activity).getFileCacherById(this.dialog.activity, "emoticon/", fileKey, false, false);
            // The download is stored under fileKey with a _b suffix.
            String fileName = fileKey + "_b";

            // Reuses or creates the shared CACHE_SURFACE_ID RenderManager, whose OkHttp client
            // carries the download.
            RenderManager manager = RenderManager.Instance("CACHE_SURFACE_ID");
            if (manager == null) {
                manager = RenderManager.CreateInstance("CACHE_SURFACE_ID", this.dialog.activity, MCRenderClientProvider.renderClientProvider);
            }

            new DataFileDownloader(
                    this.dialog.activity,
                    fileUrl,
                    fileName,
                    0,
                    fileCacher,
                    false,
                    30000,
                    manager.clientProvider.getOkHttpClient(),
                    new FileDownloader.OnFileDownloadListener() {
                        @Override
                        public void downloaded(String fileKey, String path) {

                            // A null path means the download failed. -1 makes setupHeadChange hide
                            // the head-change view.
                            if (path == null) {
                                dialog.setupHeadChange(-1);
                                return;
                            }

                            // A FileInfo built from the downloaded path lets getHeadCount skip its
                            // own cache lookup.
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.filePath = path;
                            fileInfo.isBuildin = false;
                            dialog.setupHeadChange(dialog.getHeadCount(fileInfo));

                        }

                        @Override
                        public void onDownloadSlow() {

                        }

                        @Override
                        public void onCanceled() {

                        }
                    }
            ).startDownload(fileKey);
        }
    }

    /**
     * When some earlier animation ends, shows the bottom panel and slides it up from one panel
     * height below into place over 300 ms. This is the reverse of the slide in
     * dismissWithAnimation.
     */
    static class ShowBottomPanelAnimationListener implements Animation.AnimationListener {
        CartoonSaveDialog2 dialog;

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            dialog.bottomPanel.setVisibility(View.VISIBLE);
            TranslateAnimation upAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            upAnim.setDuration(300);
            dialog.bottomPanel.startAnimation(upAnim);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
