/*
 * Hosts an invite-friends screen built around a ShareView. Its share object is filled from stored
 * invite settings: picture path, link, text and the app name. Cancelling the share view, or a
 * failed share, finishes the activity, while the send action calls letGuysknow. letGuysknow shows
 * a progress dialog, and each path shown below dismisses it once sharing starts or is abandoned.
 * It finds the invite picture in the image cache, downloads it, or falls back to a bundled asset,
 * then hands a file path to WeChat or to ShareManager. Facebook results come back through
 * onActivityResult into callbackManager, which delivers them to the callback that fbInvite
 * registers.
 */
package net.telrevan.aimee.set.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.raltanor.utils.Print;
import com.raltanor.weixinutil.WeixinUtil;
import com.raltanor.weixinutil.listener.OnShareListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.image.ImageCacher;
import net.telrevan.aimee.cache.view.ImageDownloader;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.share.adapter.CommunityListViewAdapter;
import net.telrevan.aimee.share.bean.ShareObj;
import net.telrevan.aimee.share.bean.SharePlatforms;
import net.telrevan.aimee.share.db.CommunityContentShareTable;
import net.telrevan.aimee.share.manager.ShareManager;
import net.telrevan.aimee.share.util.ShareType;
import net.telrevan.aimee.share.view.ShareView;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.MyProgressDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;
import net.telrevan.mshare.WeixinUtilConfig;

/**
 * Invite-friends screen. The ShareView is preloaded with the invite link stored in preferences.
 * Its Facebook action goes through letGuysknow, which branches on LanguageManager.getLanguageId(). Value 0
 * shares to the WeChat timeline and value 1 tries a Facebook app invite first.
 */
public class RecommendFriendsActivity extends BaseActivity {
    /**
     * Shared by letGuysknow, the posted runnables and the Facebook callbacks. A new dialog
     * replaces it on each send.
     */
    private MyProgressDialog progressDialog;
    private ShareView shareView;
    /**
     * Built in the WeChat branch and read later inside posted runnables, so it must be a field
     * rather than a local.
     */
    private StringBuffer sb;
    /**
     * Share text read in the WeChat branch and used when the posted runnables call shareWebPage.
     */
    private String content;
    /**
     * Reused for several values: a cached file path, the bundled asset name "aimee_icon.png", or
     * the downloaded image source. Its meaning depends on which branch set it last.
     */
    private String mShareSavePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_friends_activity);
        // -1 is MATCH_PARENT, so the window fills the screen in both width and height.
        getWindow().setLayout(-1, -1);
        shareView = (ShareView) findViewById(R.id.share_view);
        shareView.setVisibility(View.VISIBLE);
        // The Facebook SDK and callbackManager are set up only when LanguageManager.getLanguageId() is not 2.
        // In that case callbackManager stays null, which onActivityResult checks before use.
        if (LanguageManager.getLanguageId() != 2) {
            FacebookSdk.sdkInitialize(this.getApplicationContext());
            callbackManager = CallbackManager.Factory.create();
        }
        final SharedPreferencesManager spMgr = SharedPreferencesManager.getInstance();
        // The ShareView gets the same preference keys that letGuysknow reads again at send time.
        // Changing a key name means changing both places.
        shareView.setShareObj(new ShareObj(
                ShareType.SHARE_LINK,
                spMgr.getString("InviteFriendSharePicPath"),
                spMgr.getString("InviteFriendURL"),
                spMgr.getString("InviteFriendShareURLContent"),
                getResources().getText(R.string.app_name).toString(), new ShareManager.OnShareManagerListener() {
            @Override
            public void success(SharePlatforms sharePlatforms) {
                super.success(sharePlatforms);
            }

            @Override
            public void fail() {
                // A failed share closes the screen, while a successful one leaves it open.
                super.fail();
                RecommendFriendsActivity.this.finish();
            }
        }));
        // Tags shares from this screen with the invitefrient share type.
        shareView.setShareType(CommunityContentShareTable.shareTYPE.invitefrient.toString());
        shareView.setCustomDialogModuleSendTipsClickListener(new ShareView.CustomDialogModuleSendTipsClickListener() {
            //用户取消分享操作
            @Override
            public void onCancel() {
                RecommendFriendsActivity.this.finish();
            }

            //分享给朋友
            @Override
            public void onSend(SharePlatforms sharePlatforms, CommunityListViewAdapter adapter, Object... objects) {
                letGuysknow();
            }

            // Has no @Override and an empty body, so a successful send leaves this screen
            // unchanged.
            public void onSuccess(SharePlatforms sharePlatforms, CommunityListViewAdapter adapter, Object... objects) {

            }
        });
        // Logs the recommend button together with whether the user is logged in. A second event
        // goes out through Util with a one-entry map.
        EventManager.instance.logEvent(EventTypes.My_Btn_Recommend, UserInfoManager.isLogin());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("set_share_friends", "click");
        Util.logEvent(this, "event_set", "set_share_friends", map);
    }

    /**
     * Null when the Facebook SDK was not initialized in onCreate. fbInvite still passes it to
     * registerCallback.
     */
    private CallbackManager callbackManager;

    /**
     * Runs from the share view's Facebook action. The branch taken depends on LanguageManager.getLanguageId().
     * Values other than 0 and 1 fall to the default case, which closes the progress dialog.
     */
    private void letGuysknow() {
        final SharedPreferencesManager spMgr = SharedPreferencesManager.getInstance();
        // Returns before the progress dialog is created, so the offline case leaves nothing to
        // dismiss.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.showNoNetworkToast();
            return;
        }
        progressDialog = MyProgressDialog.show(context, "", "", true, true, null);
        switch (LanguageManager.getLanguageId()) {
            case 0:
                // Checks for WeChat before any URL or image work. When it is missing, the user
                // sees a one-line notice and the branch ends.
                if (!WeixinUtilConfig.getWeixinUtil(RecommendFriendsActivity.this).isWeixinInstalled()) {
                    UIUtil.getInstance().showNotificationDialog(RecommendFriendsActivity.this,
                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                            getResources().getString(R.string.weixin_not_install),
                            null);
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    break;
                }
                // Appends "lang=" straight after the stored URL with no separator, so the stored
                // value must already end in "?" or "&". For a URL ending in "?", the result is
                // ...?lang=<name>&ver=<code>&platform=android&imei=<user or device id>.
                sb = new StringBuffer(spMgr.getString("InviteFriendURL"));
                sb.append("lang=").append(LanguageManager.getLanguageName()).append("&ver=").append(Util.getVersionCodeWithContext(RecommendFriendsActivity.this)).append("&platform=android")
                        .append("&imei=");
                // The imei parameter carries the user name when there is one. Otherwise it carries
                // the value of GetPhoneInfo.getImei().
                String userName = UserInfoManager.instance().getUserName();
                if (userName != null) {
                    sb.append(userName);
                } else {
                    sb.append(GetPhoneInfo.getImei());
                }
                content = spMgr.getString("InviteFriendShareURLContent");
                String src = spMgr.getString("InviteFriendSharePicPath");
                // Without a stored picture path nothing is shared, and the method returns after
                // closing the progress dialog.
                if (src == null) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    return;
                }

                try {
                    ImageCacher imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW,
                            context);
                    // A cached file for the picture lets the share go out at once. Otherwise the
                    // picture is downloaded first.
                    String tempSrc = imageCacher.getFilePath(src);
                    if (tempSrc != null) {
                        mShareSavePath = tempSrc;
                        // Posted to the share view, so the WeChat call and the dialog dismissal
                        // run on the UI thread. The dismissal happens whether or not WeChat is
                        // installed.
                        shareView.post(new Runnable() {
                            @Override
                            public void run() {
                                WeixinUtil weixinUtil = WeixinUtil.getInstance(RecommendFriendsActivity.this,
                                        "YOUR_WEIXIN_APP_ID",
                                        "YOUR_WEIXIN_APP_SECRET");
                                if (!weixinUtil.isWeixinInstalled()) {
                                    UIUtil.getInstance().showNotificationDialog(RecommendFriendsActivity.this,
                                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                            getResources().getString(R.string.weixin_not_install),
                                            null);
                                } else {
                                    weixinUtil.shareWebPage(RecommendFriendsActivity.this,
                                            sb.toString(), content, mShareSavePath, WeixinUtil.WXTarget.WX_TIMELINE, weixinShareListener);
                                }
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            }
                        });
                    } else {
                        // Download path: the callback either shares the downloaded image or, when
                        // no bitmap came back, shares the bundled asset instead.
                        new ImageDownloader(src, new ImageDownloader.OnImageDownloadListener() {
                            // Holds the saved asset path written in the callback and read later by
                            // the posted runnable.
                            String path = null;

                            @Override
                            public void bitmapDownloaded(final String imgSrc, Bitmap bm) {
                                // When the download yields no bitmap, the bundled asset is used
                                // instead. It is decoded, written out by Util.saveBitmap, and shared from a
                                // path joining Util.rootDirPath and the asset name with "/".
                                if (bm == null) {
                                    try {
                                        mShareSavePath = "aimee_icon.png";
                                        AssetManager assetManager = getAssets();
                                        Bitmap iconBitmap = null;
                                        InputStream is = null;
                                        try {
                                            is = assetManager.open(mShareSavePath);
                                            iconBitmap = BitmapFactory.decodeStream(is);
                                            if (is != null)
                                                is.close();
                                            path = String.format("%s/%s",
                                                    Util.rootDirPath,
                                                    mShareSavePath);
                                            Util.saveBitmap(iconBitmap, "",
                                                    mShareSavePath);
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                        }
                                        // The decoded asset is needed only to write the file, so
                                        // it is recycled before the share, which uses the file
                                        // path.
                                        iconBitmap.recycle();
                                        shareView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                WeixinUtil weixinUtil = WeixinUtilConfig.getWeixinUtil(RecommendFriendsActivity.this);
                                                if (!weixinUtil.isWeixinInstalled()) {
                                                    UIUtil.getInstance().showNotificationDialog(RecommendFriendsActivity.this,
                                                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                                            getResources().getString(R.string.weixin_not_install),
                                                            null);
                                                } else {
                                                    weixinUtil.shareWebPage(RecommendFriendsActivity.this,
                                                            sb.toString(), content, path, WeixinUtil.WXTarget.WX_TIMELINE, weixinShareListener);
                                                }
                                                if (progressDialog != null)
                                                    progressDialog.dismiss();
                                            }
                                        });

                                    } catch (Exception e) {
                                        Print.i("ActiveActivity", "ActiveActivity", "" + e);
                                    }
                                } else {

                                    shareView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ImageCacher imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW,
                                                    context);
                                            // Shares a path looked up again through the cacher
                                            // from the source URL, not the Bitmap delivered to
                                            // this callback.
                                            String imagePath = imageCacher.getFilePath(imgSrc);
                                            WeixinUtil weixinUtil = WeixinUtilConfig.getWeixinUtil(RecommendFriendsActivity.this);
                                            if (!weixinUtil.isWeixinInstalled()) {
                                                UIUtil.getInstance().showNotificationDialog(RecommendFriendsActivity.this,
                                                        CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                                        getResources().getString(R.string.weixin_not_install),
                                                        null);
                                            } else {
                                                weixinUtil.shareWebPage(RecommendFriendsActivity.this,
                                                        sb.toString(), content, imagePath, WeixinUtil.WXTarget.WX_TIMELINE, weixinShareListener);
                                            }
                                            if (progressDialog != null) {
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                    });
                                }
                                // Recycles the delivered bitmap once the share has been queued,
                                // because every share path uses a file path and not this Bitmap.
                                if (bm != null && !bm.isRecycled()) {
                                    bm.recycle();
                                }
                            }

                        }, imageCacher).startDownload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // Tries the Facebook app invite first. Only when that dialog cannot be shown does
                // the image share through ShareManager.shareImage run.
                if (fbInvite()) {

                } else {
                    final String src1 = spMgr.getString("InviteFriendSharePicPath");
                    if (src1 == null) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        return;
                    }
                    src1.substring(src1.lastIndexOf("/") + 1, src1.length());
                    try {
                        Print.d("FaceBook", "FaceBookActivity", "FaceBookActivity");
                        ImageCacher imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW,
                                context);
                        // Same cache check as the WeChat branch. Here a cached hit calls
                        // shareImage directly instead of through a post.
                        String cachedPath = imageCacher.getFilePath(src1);
                        if (cachedPath != null) {
                            mShareSavePath = cachedPath;
                            ShareManager.shareImage(this,
                                    mShareSavePath);
                            if (progressDialog != null)
                                progressDialog.dismiss();

                        } else {
                            // Same download fallback as the WeChat branch, but the result goes to
                            // ShareManager.shareImage.
                            new ImageDownloader(src1, new ImageDownloader.OnImageDownloadListener() {
                                String path = null;

                                @Override
                                public void bitmapDownloaded(final String imgSrc, Bitmap bm) {
                                    if (bm == null) {
                                        Print.d("FaceBook", "FaceBookFail", "FaceBookFail");
                                        try {
                                            mShareSavePath = "aimee_icon.png";
                                            AssetManager assetManager = getAssets();
                                            Bitmap iconBitmap = null;
                                            InputStream is = null;
                                            try {
                                                is = assetManager.open(mShareSavePath);
                                                iconBitmap = BitmapFactory.decodeStream(is);
                                                if (is != null)
                                                    is.close();
                                                // For the fallback, the path is Util.rootDirPath,
                                                // then "/", then the asset name. With a root of
                                                // "/data/x", for example, it becomes
                                                // "/data/x/aimee_icon.png".
                                                String tempStr = String.format("%s/%s",
                                                        Util.rootDirPath,
                                                        mShareSavePath);
                                                path = tempStr;
                                                Util.saveBitmap(iconBitmap, "",
                                                        mShareSavePath);
                                            } catch (IOException e1) {
                                                e1.printStackTrace();
                                            }
                                            iconBitmap.recycle();
                                            shareView.post(new Runnable() {
                                                @Override
                                                public void run() {

                                                    ShareManager.shareImage(RecommendFriendsActivity.this,
                                                            path);
                                                    if (progressDialog != null)
                                                        progressDialog.dismiss();
                                                }
                                            });

                                        } catch (Exception e) {
                                            Print.i("ActiveActivity", "ActiveActivity", "" + e);
                                        }
                                    } else {
                                        Print.d("FaceBook", "FaceBookSucc", "FaceBookSucc");
                                        // Here mShareSavePath holds the source URL only long
                                        // enough to look up its cached file path.
                                        mShareSavePath = imgSrc;
                                        ImageCacher imageCacher1 = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW,
                                                context);
                                        String imagePath = imageCacher1.getFilePath(mShareSavePath);
                                        // Unlike the fallback, this shares straight from the
                                        // download callback and posts only the dialog dismissal.
                                        ShareManager.shareImage(RecommendFriendsActivity.this,
                                                imagePath);
                                        shareView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressDialog != null) {
                                                    try {
                                                        progressDialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }
                                        });
                                    }
                                    if (bm != null && !bm.isRecycled()) {
                                        bm.recycle();
                                    }
                                }

                            }, imageCacher).startDownload();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Any language id other than 0 or 1, including 2, shares nothing. It only closes the
            // progress dialog that was just opened.
            default:
                if (progressDialog != null)
                    progressDialog.dismiss();
                break;
        }
    }

    /**
     * Returns true as soon as a Facebook app invite dialog is shown, whatever the user then does.
     * Returns false, without building anything, when AppInviteDialog.canShow() says it cannot be
     * shown.
     */
    private boolean fbInvite() {
        String appLinkUrl = null;
        String previewImageUrl = null;
        boolean isOPreview = false;
        appLinkUrl = SharedPreferencesManager.getInstance().getString("https_facebook_app_invite_cfg");
        previewImageUrl = SharedPreferencesManager.getInstance().getString("facebook_app_invite_banner");
        // A preview banner is added only when the stored banner URL is non-null and non-empty. The
        // app link URL is passed as stored, with no such check.
        if (previewImageUrl != null && !previewImageUrl.isEmpty()) {
            isOPreview = true;
        }

        if (AppInviteDialog.canShow()) {
            AppInviteContent.Builder builder = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl);

            if (isOPreview) {
                builder.setPreviewImageUrl(previewImageUrl);
            }

            AppInviteContent content =
                    builder
                            .build();

            AppInviteDialog dialog = new AppInviteDialog(RecommendFriendsActivity.this);
            dialog.show(content);
            // Success, cancel and error all do the same thing: close the progress dialog. None of
            // them shares anything further or finishes the activity.
            dialog.registerCallback(callbackManager,
                    new FacebookCallback<AppInviteDialog.Result>() {
                        @Override
                        public void onSuccess(AppInviteDialog.Result result) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only Facebook request codes, and only when callbackManager was created, so the
        // invite callback in fbInvite can fire.
        if (callbackManager != null && FacebookSdk
                .isFacebookRequestCode(requestCode)) {
            callbackManager
                    .onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Passed to every WeChat web-page share. Only a successful share gives feedback, a toast on
     * the application context. Denial, cancel and error are silent.
     */
    protected OnShareListener weixinShareListener = new OnShareListener() {
        @Override
        public void onAuthDenied() {

        }

        @Override
        public void onOperating() {

        }

        @Override
        public void onShareSuccess() {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.sharesuccess));
        }

        @Override
        public void onUserCancel() {

        }

        @Override
        public void onError(String error) {
        }
    };

}
