/*
 * Loads images from a URL into an ImageView with Glide, as a circle crop, a blur, rounded corners
 * or unchanged. One shared instance is created lazily through a holder class. Each method first
 * checks that the activity is not destroyed; if it is, no request is made and only a log line is
 * written.
 */
package net.telrevan.aimee.emoticon.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * @ClassName: GlideLoadUtils
 */

public class GlideLoadUtils {
    private String logTag = "ImageLoader";

    /**
     * 单例堆栈管理会更好
     */
    private static class GlideLoadUtilsHolder {
        /**
         * The holder class is initialised on the first call to getInstance, so the JVM builds the
         * instance once, lazily, without explicit locking.
         */
        private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();
    }

    public static GlideLoadUtils getInstance() {
        return GlideLoadUtilsHolder.INSTANCE;
    }


    /**
     * 加载圆形图片
     *
     * @param activity
     * @param imgUrl
     * @param mImageView
     * @param defaultImg
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loadCircleImage(Activity activity, String imgUrl, ImageView mImageView, int defaultImg) {
        // Activity.isDestroyed needs API 17, which is why each method carries the JELLY_BEAN_MR1
        // target annotation.
        if (!activity.isDestroyed()) {
            // defaultImg is shown only when loading fails; no placeholder is set here.
            Glide.with(activity)
                    .load(imgUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(defaultImg)
                    .into(mImageView);

        } else {
            Log.i(logTag, "Picture loading failed,activity is Destroyed");
        }
    }
    /**
     * 加载模糊图片
     *
     * @param activity
     * @param imgUrl
     * @param mImageView
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loadBlurImage(Activity activity, String imgUrl, ImageView mImageView) {
        if (!activity.isDestroyed()) {
            // The blur radius passed to BlurTransformation is 30, and no error or placeholder
            // image is set.
            Glide.with(activity)
                    .load(imgUrl)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(30)))
                    .into(mImageView);

        } else {
            Log.i(logTag, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * 加载圆角图片
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loadRoundImage(Activity activity, String imgUrl, ImageView mImageView, int defaultImg) {
        if (!activity.isDestroyed()) {
            // The corner radius is 8 dp, converted to pixels by GlideRoundTransform; defaultImg
            // serves as both the error and the placeholder image.
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .error(defaultImg)
                    .transform(new GlideRoundTransform(8));

            Glide.with(activity)
                    .load(imgUrl)
                    .apply(myOptions)
                    .placeholder(defaultImg)
                    .into(mImageView);

        } else {
            Log.i(logTag, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * 加载普通图片
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loadImage(Activity activity, String imgUrl, ImageView mImageView) {
        if (!activity.isDestroyed()) {
            Glide.with(activity)
                    .load(imgUrl)
                    .into(mImageView);

        } else {
            Log.i(logTag, "Picture loading failed,activity is Destroyed");
        }
    }

}
