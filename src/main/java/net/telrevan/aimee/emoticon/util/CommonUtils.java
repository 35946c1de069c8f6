/*
 * Converts between dp and physical pixels using the density of the given context's display
 * metrics, and fetches strings through the application context so callers need no context of their
 * own.
 */
package net.telrevan.aimee.emoticon.util;

import android.content.Context;

import net.telrevan.aimee.crash.CrashApplicationLike;

/**
 * dp/px conversion and string lookups
 */
public class CommonUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: at density 2.75,
        // 10dp gives 27.5 + 0.5, cast to 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // At density 2.75, 100px gives 36.36 + 0.5, truncated to 36dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2dip(Context context, int pxValue) {
        return px2dip(context, (float) pxValue);
    }

    /** Width in dp that an ad of the given pixel width takes. */
    public static int calcAdWidth(Context context, int widthPx) {
        return px2dip(context, widthPx);
    }

    public static String getString(int resId) {
        return CrashApplicationLike.getAppContext().getString(resId);
    }
}
