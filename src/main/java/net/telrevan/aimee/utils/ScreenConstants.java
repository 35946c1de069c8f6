/*
 * Records the display size and density class in shared preferences and reads them back later.
 * saveScreenMetrics must run before the getters return real values. It stores the shorter side as
 * width and the longer as height, so a 2340x1080 landscape reading is saved as 1080 wide and 2340
 * high, whatever the rotation. It also sets the static currentDensity.
 */
package net.telrevan.aimee.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.config.SharedPreferencesManager;

/**
 * 屏幕显示参数常量
 */
public class ScreenConstants {
    /**
     * Stays 160 until saveScreenMetrics runs; afterwards it holds the density bucket chosen there.
     */
    public static int currentDensity = 160;

    /**
     * 屏幕变化后保存屏幕尺寸
     *
     * @param context
     */
    public static void saveScreenMetrics(Context context) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        int screenW = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int screenH = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

        com.raltanor.utils.Print.i("ScreenConstants", "", "screenW:" + screenW
                + "....screenH:" + screenH);
        // The status bar values in this table are only logged; the height saved to preferences
        // comes from readStatusBarHeight.
        int statusBarHeight = 25;
        // Only the five exact buckets match. Other dpi values, such as 420 or 560, fall to the
        // default and are treated as 160.
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                statusBarHeight = 19;
                currentDensity = 120;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                statusBarHeight = 25;
                currentDensity = 160;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                statusBarHeight = 38;
                currentDensity = 240;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                statusBarHeight = 50;
                currentDensity = 320;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                statusBarHeight = 50;
                currentDensity = 480;
                break;
            default:
                statusBarHeight = 25;
                currentDensity = 160;
                break;
        }
        com.raltanor.utils.Print.i("ScreenConstants", "", "....statusBarHeight:" + statusBarHeight);
        int statusBarHeight2 = readStatusBarHeight();
        com.raltanor.utils.Print.i("ScreenConstants", "", "....statusBarHeight2:" + statusBarHeight2);
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        sp.putInt("screen_width", screenW);
        sp.putInt("screen_height",
                screenH);
        // Saves the system resource height, which is 0 when that resource is missing, not the
        // estimate from the switch.
        sp.putInt("screen_status_bar_height", statusBarHeight2);
        sp.putInt("currentDisplayDensity", currentDensity);
        com.raltanor.utils.Print.i("ScreenConstants", "", "statusBarHeight:" + statusBarHeight2);
        com.raltanor.utils.Print.i("ScreenConstants", "", "currentDisplatyDensity:" + currentDensity);
        String screenType = screenW + "x" + screenH;
        com.raltanor.utils.Print.i("ScreenConstants", "", "screenType:" + screenType);
    }

    /**
     * The default of 25 applies only if no height was ever saved.
     */
    public static int getSavedStatusBarHeight() {
        return SharedPreferencesManager.getInstance().getInt(
                "screen_status_bar_height", 25);
    }

    public static int getScreenHeight() {
        return SharedPreferencesManager.getInstance().getInt(
                "screen_height");
    }

    public static int getScreenWidth() {
        return SharedPreferencesManager.getInstance().getInt(
                "screen_width");
    }

    public static int readStatusBarHeight() {
        int statusBarHeight = 0;

        Resources resources = CrashApplicationLike.getAppContext().getResources();
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it does
        // not exist, and the result stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // Converts the dimension to whole pixels for the current display.
            statusBarHeight = CrashApplicationLike.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }
}
