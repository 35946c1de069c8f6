/*
 * Helpers that open the app's screens and web pages, blur bitmaps, throttle clicks and run the
 * flow that prepares a social item for GIF creation. That flow goes from goToGifCreate, which
 * makes sure the background image is on disk, to renderHeads, which starts one asynchronous head
 * render per item, and then to startTakeBackground once every render has succeeded. The three
 * steps share the bean, the listener and a cancel flag set from the loading dialog. Each failure
 * path dismisses the dialog and calls GotoGifCreateListener.onFail. isFastClick keeps its state in
 * the static lastClickTime.
 */
package net.telrevan.aimee.emoticon.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.gson.Gson;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;

import net.telrevan.aimee.R;
import net.telrevan.aimee.acreategifs.TakeBackGroundActivity;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem;
import net.telrevan.aimee.cache.image.ImageCacher;
import net.telrevan.aimee.cache.view.ImageDownloader;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.emoticon.activity.socialsacts.ActLikeUsers4Social;
import net.telrevan.aimee.emoticon.activity.socialsacts.OtherUsersSpaceAct;
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialDetailAct;
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialSearchAct;
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialSearchIntentData;
import net.telrevan.aimee.emoticon.customtab.CustomTabActivityHelper;
import net.telrevan.aimee.emoticon.customtab.WebviewFallback;
import net.telrevan.aimee.utils.HttpsUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.renderutils.HeadGenderFixUtil;
import net.telrevan.renderutils.SSRenderBean;
import net.telrevan.renderutils.SSRenderUtilNew;

public class JumpUtil {
    /**
     * Time in milliseconds of the last isFastClick call; it starts at 0, so the first call always
     * returns true.
     */
    private static long lastClickTime;


    /**
     * Failure callback for goToGifCreate. Success is not reported here: the flow ends by starting
     * TakeBackGroundActivity.
     */
    public interface GotoGifCreateListener {
        void onFail();
    }

    // 模糊函数
    public static Bitmap blurBitmap(Context context, Bitmap bitmap,
                                    float radius) {
        // 计算图片缩小后的长宽
        int width = Math.round(bitmap.getWidth() * 0.4F);
        int height = Math.round(bitmap.getHeight() * 0.4F);
        // 将缩小后的图片做为预渲染的图片
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width,
                height, false);
        // 创建一张渲染后的输出图片
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        // 创建RenderScript内核对象
        RenderScript rs = RenderScript.create(context);
        // 创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs,
                Element.U8_4(rs));
        // 由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        // The output allocation must match the input in size and format, which is why outputBitmap
        // is created from inputBitmap.
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // 设置渲染的模糊程度, 25f是最大模糊度
        blurScript.setRadius(radius);
        // 设置blurScript对象的输入内存
        blurScript.setInput(tmpIn);
        // 将输出数据保存到输出内存中
        blurScript.forEach(tmpOut);
        // 将输出内存的数据拷贝到输出图片中
        tmpOut.copyTo(outputBitmap);
        // The pixels are already copied into outputBitmap, so the RenderScript context can be
        // released here.
        rs.destroy();
        // The result is 0.4 times the source size, e.g. 1000x500 gives 400x200, so callers that
        // need the full size must scale it back up.
        return outputBitmap;
    }

    public static void goToGifCreate(final Activity activity, final SocialItemDetail bean, final GotoGifCreateListener listener) {
        // A one-element array lets the cancel listener change a flag the callbacks can read. It is
        // checked at the start of renderHeads and again when all renders finish.
        final int[] canceled = {0};
        // Cancelling the dialog only sets the flag; downloads and renders already started keep
        // running.
        UIUtil.getInstance().showLoading(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                canceled[0] = 1;
            }
        });
        final ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity);
        // The URL is converted to https first so the cache lookup, the download and getFilePath
        // all use the same key.
        bean.setOriginalBgImg(HttpsUtil.toHttps(bean.getOriginalBgImg()));
        Bitmap bFromFile = cacher.getBitmap(bean.getOriginalBgImg());
        if (bFromFile != null) {
            // From here on the bean holds a local file path instead of the URL, and that path
            // travels with the bean to the next screen.
            bean.setOriginalBgImg(cacher.getFilePath(bean.getOriginalBgImg()));
            renderHeads(canceled, activity, bean, listener);
        } else {
            // The same cacher is passed to the downloader, and after a successful download the
            // file path is taken from it, as in the cached branch.
            ImageDownloader imageDownloader = new ImageDownloader(bean.getOriginalBgImg(), new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String imageUrl, Bitmap bitmap) {
                    // A null bitmap means the download failed, and the whole flow ends with
                    // onFail.
                    if (bitmap == null) {
                        UIUtil.getInstance().dismissDialog();
                        listener.onFail();
                        return;
                    }
                    bean.setOriginalBgImg(cacher.getFilePath(bean.getOriginalBgImg()));
                    renderHeads(canceled, activity, bean, listener);
                }
            }, cacher);
            imageDownloader.startDownload();
        }
    }

    private static void renderHeads(int[] canceled, final Activity activity, final SocialItemDetail bean, final GotoGifCreateListener listener) {
        // 如果加载过程中 点击loading界面取消
        if (canceled[0] == 1) {
            UIUtil.getInstance().dismissDialog();
            listener.onFail();
            return;
        }

        // The number of renders that must succeed before moving on to the background screen.
        final int count = bean.getItems().size();

        // A one-element array so the render callbacks can increment the shared success count.
        final int[] renderHeadsStatus = {0};


        // Joins each item's head-gender string in item order, e.g. "ab" and "c" give "abc", which
        // fixHeadInfos uses to build one combined head list.
        String headGenders = "";
        for (int i = 0; i < bean.getItems().size(); i++) {
            headGenders += bean.getItems().get(i).getResource().getHeadGender();
        }

        // 根据头像性别生成全局gender
        ArrayList<HeadInfoBean> globalHeadInfos = new ArrayList<HeadInfoBean>();
        int globalSize = HeadManager.getInstance().getHeadInfos().size();
        globalHeadInfos.addAll(HeadGenderFixUtil.INSTANCE.fixHeadInfos(headGenders, globalSize, globalSize));

        // A running offset into globalHeadInfos equal to the total head-gender length of the
        // earlier items. For lengths 2, 1 and 3, the three items get the list from index 0, 2 and
        // 3 onward.
        int startIndex = 0;
        for (int i = 0; i < bean.getItems().size(); i++) {
            final int finalCurIndex = i;
            final SocialResrouceItem item = bean.getItems().get(i);

            // A missing item or render bean aborts the flow, but renders already started for
            // earlier items are not stopped.
            if (item == null || item.getResource().toSSRenderBean() == null) {
                UIUtil.getInstance().dismissDialog();
                listener.onFail();
                return;
            }
            ArrayList<HeadInfoBean> headInfoBeanList = new ArrayList<HeadInfoBean>();
            if (i > 0) {
                startIndex = startIndex + (bean.getItems().get(i - 1).getResource().getHeadGender().length());
                for (int k = 0; k < globalHeadInfos.size(); k++) {
                    if (k >= startIndex) {
                        headInfoBeanList.add(globalHeadInfos.get(k));
                    }

                }
            } else {
                // Item 0 gets the global list object itself rather than a copy.
                headInfoBeanList = globalHeadInfos;
            }

            Gson gson = new Gson();
            // Each item stores its head list as JSON, and it travels inside the bean passed to
            // TakeBackGroundActivity.
            bean.getItems().get(i).setHeadInfoBeanListString(gson.toJson(headInfoBeanList));

            SSRenderBean mRenderBean = item.getResource().toSSRenderBean();
            // A resource of type 2 gets render type 2; every other type keeps the render type from
            // toSSRenderBean.
            if (item.getResource().getResourceType() == 2) {
                mRenderBean.setRenderType(2);
            }


            // Each item gets its own render id, 10 plus its index, e.g. 10, 11 and 12 for three
            // items.
            SSRenderUtilNew.INSTANCE.renderHeadInfo(activity, null, mRenderBean, 10 + finalCurIndex, new SSRenderUtilNew.SSRenderUtilListener() {
                @Override
                public void onRenderSuc(@NonNull String msgId) {
                    // An empty id returns before the counter is incremented, so that render never
                    // counts toward count.
                    if (TextUtils.isEmpty(msgId)) return;
                    item.getResource().setMRenderSmallPath(msgId);
                    item.getResource().setMRenderStaticPath(msgId);
                    renderHeadsStatus[0]++;
                    // Only the callback that brings the count to the item total goes on. The
                    // cancel flag is checked again after the dialog is dismissed, because the user
                    // may cancel while renders are running.
                    if (renderHeadsStatus[0] == count) {
                        UIUtil.getInstance().dismissDialog();
                        if (canceled[0] == 1) {
                            listener.onFail();
                            return;
                        }
                        startTakeBackground(activity, bean, listener);

                    }
                }

                @Override
                public void onRenderFail() {
                    // Any single render failure dismisses the dialog and reports onFail.
                    UIUtil.getInstance().dismissDialog();
                    listener.onFail();
                }
            }, false, headInfoBeanList);
        }

    }

    private static void startTakeBackground(Activity activity, SocialItemDetail bean, GotoGifCreateListener listener) {
        Intent intent = new Intent(activity,
                TakeBackGroundActivity.class);
        // The next screen receives the whole bean, including the local background path and each
        // item's render paths and head JSON.
        intent.putExtra("isWatermark", true);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }

    /**
     * 打开点赞列表
     *
     * @param context
     * @param id      社交表情id
     */

    public static void openLikeUsers(Context context, int id) {
        Intent intent = new Intent(context, ActLikeUsers4Social.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void openUserSpace(Context context, int userId) {
        Intent intent = new Intent(context, OtherUsersSpaceAct.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Reads the preview size from the image name: the text after the first "_" is split at "x" and
     * cut at the first ".", e.g. "p_300x400.png" gives X=300 and Y=400.
     */
    public static void openSocialDetail(Activity activity, SocialItem socialItem, View coverView) {
        String str = socialItem.getPreviewImg().substring(socialItem
                .getPreviewImg().indexOf("_") + 1);
        String Y = str.substring(str.indexOf("x") + 1);
        String X = str.substring(0, str.indexOf("x"));
        Y = Y.substring(0, Y.indexOf("."));
        ScreenConstants.getScreenWidth();
        ScreenConstants.getScreenHeight();
        Intent intent = new Intent(activity, SocialDetailAct.class);
        // Integer.valueOf throws NumberFormatException when the name does not follow that pattern;
        // without "_" the whole name is parsed.
        intent.putExtra("previewImgx", Integer.valueOf(X));
        intent.putExtra("previewImgy", Integer.valueOf(Y));
        intent.putExtra("item", socialItem);
        activity.startActivity(intent);
    }

    public static void openSocialSearch(Context context, SocialSearchIntentData data) {
        Intent intent = new Intent(context, SocialSearchAct.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    // 距上次调用已过至少一秒时返回true
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = (time - lastClickTime) >= 1000;
        lastClickTime = time;
        return isFast;
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        // A linear scan of the full installed-package list; flag 0 asks for no extra package
        // details.
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            if (packageInfo.packageName.equals(packagename))
                return true;
        }
        return false;
    }

    private static void openCustomTab(Activity activity, String url) {
        // The toolbar and the navigation bar use the same colour.
        int backgroudColor = Color.parseColor("#FEB852");
        int navgationColor = Color.parseColor("#FEB852");
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                .setToolbarColor(backgroudColor)
                .setNavigationBarColor(navgationColor)
                .build());
        // 1 is CustomTabsIntent.SHARE_STATE_ON, which shows the share action.
        builder.setShareState(1);
        builder.setShowTitle(true);
        builder.setUrlBarHidingEnabled(true);
        // The close button must be a Bitmap, so the vector or drawable arrow is rasterized first.
        Bitmap b = drawableToBitmap(activity.getDrawable(R.drawable.ic_arrow_back));
        builder.setCloseButtonIcon(b);
        // The enter animations come from the app's resources and the exit animations from the
        // platform's.
        builder.setStartAnimations(activity,R.anim.slide_in_right,R.anim.slide_out_left);
        builder.setExitAnimations(activity, android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        CustomTabActivityHelper.openCustomTab(activity, builder.build(), Uri.parse(url), new WebviewFallback());
    }

    public static void openUrl(Activity activity, String url) {
        // Custom tabs are used only when the Chrome package is installed; otherwise a plain
        // ACTION_VIEW intent lets the system pick a handler.
        if (isPackageInstalled(activity, "com.android.chrome")){
            JumpUtil.openCustomTab(activity, url);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
    }

    /**
     * The drawable must have a positive intrinsic size, since createBitmap throws for a width or
     * height of -1 or 0.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // The bounds are saved and restored after drawing so the drawable's bounds end up as they
        // were before.
        Rect bounds = new Rect(drawable.getBounds());
        Bitmap bitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
        drawable.setBounds(0,0,w,h);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap;
    }

    /**
     * Logs at error level under the fixed tag "paresHeadFromZip".
     */
    public static void logHeadSend(String str) {
        Log.e("paresHeadFromZip", "headSend=" + str);
    }

    public static void jump(String str) {
        Log.e("JumpUtil", "jump=" + str);
    }
}
