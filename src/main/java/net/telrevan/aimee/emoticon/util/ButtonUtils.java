package net.telrevan.aimee.emoticon.util;

import android.util.Log;

/**
 * 按钮工具类
 */
public class ButtonUtils {
    //上次点击的时间
    private static long lastClickTime;

    //快速单击的间隔时间默认2秒
    private static long clickIntervalMillis = 2000;

    // 上一次的Id
    private static int lastClickId  = -1;

    /**
     * 判断按钮是否快速的多次被点击
     *
     * @param buttonId 本次单击的按钮Id
     * @return true: 是
     *         false: 不是
     */
    public static boolean isFastDoubleClick(int buttonId) {
        // Uses the default 2000 ms window. A custom window applies only to calls that pass it
        // explicitly.
        return checkFastDoubleClick(buttonId, clickIntervalMillis);
    }

    /**
     * 判断按钮是否快速的多次被单击
     *
     * @param buttonId 本次单击的按钮Id
     * @param intervalMillis 快速点击的时间间隔
     * @return true 是
     *         false 不是
     */
    public static boolean checkFastDoubleClick(int buttonId, long intervalMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        long        diff = currentTimeMillis - lastClickTime;
        boolean     sameButton = (lastClickId == buttonId);

        // Only a repeat of the same button inside the window counts. lastClickTime > 0 lets the
        // first click through. Rejected clicks keep the old time, so with 2000 ms, clicks at t,
        // t+1500 and t+2500 give false, true, false.
        if (sameButton && lastClickTime > 0  && diff < intervalMillis) {
            Log.v("isFastDoubleClick",  "短时间内按钮多次触发");
            return true;
        }

        lastClickTime = currentTimeMillis;
        lastClickId = buttonId;
        return false;
    }
}
