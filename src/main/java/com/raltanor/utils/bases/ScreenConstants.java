/*
 * Measures the display and caches it in shared preferences, so that other code can read the size
 * back later. getScreenParameters stores the width, height, system status bar height and a
 * bucketed density, and also overwrites the static currentDisplayDensity. getScreenWidth,
 * getScreenHeight and getScreenStatusBarHeight read those stored keys, so they reflect a
 * measurement only after getScreenParameters has run. The other helpers check for a navigation bar
 * or smart bar through system resources and reflection, and convert sizes between the fixed
 * 480:640 and 800:1130 ratios.
 */
package com.raltanor.utils.bases;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.raltanor.utils.Print;
import com.raltanor.utils.Util;
import net.telrevan.config.SharedPreferencesManager;

import java.lang.reflect.Method;

/**
 * 屏幕常量
 */
public class ScreenConstants {
    public static final String TAG = "ScreenConstants";
    /**
     * Fixed per-density status bar heights picked by the switch in getScreenParameters; that pick
     * is only logged, and the stored height comes from getStatusBarHeight instead.
     */
    private static final int XHIGH_DPI_STATUS_BAR_HEIGHT = 50;
    private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;
    private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
    private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;
    public static int bootomViewHeight = 75;
    /**
     * 当前屏幕密度，默认为标准的手机屏幕密度
     */
    public static int currentDisplayDensity = 160;
    /**
     * 标准的手机屏幕宽度
     */
    public static final int STANDARD_WIDTH = 480;
    /**
     * 标准的手机屏幕高度
     */
    public static final int STANDARD_HEIGHT = 640;

    /**
     * 获取屏幕当前宽度
     *
     * @return
     */
    public static int getScreenWidth() {
        return SharedPreferencesManager.getInstance().getIntData(SharedPreferencesManager.SCREEN_WIDTH);
    }

    /**
     * 获取当前屏幕的高度
     *
     * @return
     */
    public static int getScreenHeight() {
        return SharedPreferencesManager.getInstance().getIntData(SharedPreferencesManager.SCREEN_HEIGHT);
    }

    /**
     * 获得当前屏幕参数
     *
     * @param context
     */
    public static void getScreenParameters(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenW = metrics.widthPixels;
        int screenH = metrics.heightPixels;

        Print.i(TAG, "", "screenW:" + screenW + "....screenH:" + screenH);
        int currentDisplatyDensity = metrics.densityDpi;
        int statusBarHeight;
        // Maps the reported dpi to a bucket, and XXHIGH reuses the XHIGH height of 50. Any dpi not
        // listed falls to the default: a 420 dpi screen is recorded as density 160 with a height
        // of 25.
        switch (currentDisplatyDensity) {
            case DisplayMetrics.DENSITY_XXHIGH:// 480
                statusBarHeight = XHIGH_DPI_STATUS_BAR_HEIGHT;// 50
                currentDisplayDensity = DisplayMetrics.DENSITY_XXHIGH;
                break;
            case DisplayMetrics.DENSITY_XHIGH: // 320
                statusBarHeight = XHIGH_DPI_STATUS_BAR_HEIGHT;// 50
                currentDisplayDensity = DisplayMetrics.DENSITY_XHIGH;
                break;
            case DisplayMetrics.DENSITY_HIGH: // 240
                statusBarHeight = HIGH_DPI_STATUS_BAR_HEIGHT;// 38
                currentDisplayDensity = DisplayMetrics.DENSITY_HIGH;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:// 160
                statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;// 25
                currentDisplayDensity = DisplayMetrics.DENSITY_MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW: // 120
                statusBarHeight = LOW_DPI_STATUS_BAR_HEIGHT;// 19
                currentDisplayDensity = DisplayMetrics.DENSITY_LOW;
                break;
            default:
                currentDisplayDensity = DisplayMetrics.DENSITY_MEDIUM; // 160
                statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;// 25
                break;
        }
        Print.i(TAG, "", "....statusBarHeight:" + statusBarHeight);
        int statusBarHeight2 = getStatusBarHeight(context);
        Print.i(TAG, "", "....statusBarHeight2:" + statusBarHeight2);
        // sp数据存储
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
        manager.setIntData(SharedPreferencesManager.SCREEN_WIDTH, screenW);
        manager.setIntData(SharedPreferencesManager.SCREEN_HEIGHT, screenH);
        // Stores the system-resource height rather than the switch result, so this is 0 when the
        // framework has no status_bar_height dimension.
        manager.setIntData(SharedPreferencesManager.SCREEN_STATUS_BAR_HEIGHT, statusBarHeight2);
        manager.setIntData(SharedPreferencesManager.currentDisplayDensity, currentDisplayDensity);
        Print.i(TAG, "", "statusBarHeight:" + statusBarHeight2);
        Print.i(TAG, "", "currentDisplatyDensity:" + currentDisplayDensity);
        Print.i(TAG, "", "screenType:" + screenW + "x" + screenH);
    }

    /**
     * 获得当前屏幕状态栏高度
     *
     * @return
     */
    public static int getScreenStatusBarHeight() {
        // Falls back to 25 when no height has been stored yet.
        return SharedPreferencesManager.getInstance().getIntData(SharedPreferencesManager.SCREEN_STATUS_BAR_HEIGHT, MEDIUM_DPI_STATUS_BAR_HEIGHT);
    }

    /**
     * 获得系统状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the resource is absent, which is why the check below is for
        // a positive id; otherwise the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // The qemu.hw.mainkeys system property overrides the framework config: "1" means no
        // navigation bar and "0" forces one. Any other value, or a reflection failure, keeps the
        // config answer.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    /**
     * 获取当前Activity 屏幕高度
     *
     * @param activity
     * @return
     */
    public static int getCurrentScreenHeight(Activity activity) {
        // Reads the default display's metrics fresh on each call, unlike getScreenHeight, which
        // returns the stored value.
        Display fullScreenDisplay = activity.getWindowManager()
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        fullScreenDisplay.getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 获取导航栏高度，设备没有导航栏时返回0
     *
     * @return
     */
    public static int getNavigationBarHeight(Context activity) {
        int result = 0;
        Resources res = activity.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            // Both the dimension resource and a positive checkDeviceHasNavigationBar answer are
            // needed; otherwise the result is 0.
            if (checkDeviceHasNavigationBar(activity)) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 获得SmartBar高度
     *
     * @return
     */
    public static int getSmartBarHeight(Context context) {
        // A fixed 42 dp converted to pixels for this context.
        return Util.dip2px(context, 42F);
    }

    public static boolean hasSmartBar() {
        try {
            // 新型号可用反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod(
                    "hasSmartBar");
            // When Build has a hasSmartBar method, its answer wins. Any exception, including a
            // missing method, falls through to the device-name check.
            return ((Boolean) method.invoke(null)).booleanValue();

        } catch (Exception e) {
        }
        // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
        if (Build.DEVICE.equals("mx2")) {
            // In the fallback only the device name "mx2" yields true; every other name returns
            // false.
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }

    /**
     * 根据标准的屏幕宽度,求出layout布局中标准的宽度
     *
     * @param pixelbyDimens
     * @return
     */
    public static int getLayoutParamsW(int pixelbyDimens) {
        // Scales by 480/640 and truncates toward zero: 640 gives 480, and 100 gives 75.
        return (int) (pixelbyDimens * ((float) STANDARD_WIDTH) / STANDARD_HEIGHT);
    }

    /**
     * 根据标准的屏幕宽度,求出layout布局中标准的高度
     *
     * @param pixelbyDimens
     * @return
     */
    public static int getLayoutParamsH(int pixelbyDimens) {
        // Scales by 640/480 and truncates: 75 gives 100, and 100 gives 133.
        return (int) (pixelbyDimens * ((float) STANDARD_HEIGHT) / STANDARD_WIDTH);
    }

    /**
     * 按800:1130的比例根据高度求出宽度
     *
     * @param pixelbyDimens
     * @return
     */
    public static int getComicParamsW(int pixelbyDimens) {
        // Scales by 800/1130 and truncates: 1130 gives 800, and 100 gives 70.
        return (int) (pixelbyDimens * 800F / 1130F);
    }

    /**
     * 根据800 W求出1130
     *
     * @param pixelbyDimens
     * @return
     */
    public static int getComicParamsH(int pixelbyDimens) {
        // Scales by 1130/800 and truncates: 800 gives 1130, and 100 gives 141.
        return (int) (pixelbyDimens * 1130F / 800F);
    }

    /**
     * Takes the smaller of the stored width over 400 and 83% of the live height over 565. For
     * example, width 1080 gives 2.7, and height 1920 gives 1593.6/565 ≈ 2.82, so the scale is 2.7.
     * The width term depends on getScreenParameters having stored a value.
     */
    public static float getComicScaleByScreen(Activity activity) {
        int screenWidth = getScreenWidth();
        float width = screenWidth / 400F;
        float height = getCurrentScreenHeight(activity) * 0.83F / 565F;
        return Math.min(width, height);
    }
}
