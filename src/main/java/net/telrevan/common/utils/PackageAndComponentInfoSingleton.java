/*
 * Answers whether this app's process is the foreground process, and whether that is so while the
 * screen is unlocked, through one lazily created shared instance. isForegroundUnlocked asks the
 * keyguard service on the application context first. Only when the device is not locked does it
 * fall through to isAppInForeground.
 */
package net.telrevan.common.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.utils.GetPhoneInfo;

public class PackageAndComponentInfoSingleton {
    private static PackageAndComponentInfoSingleton instance = null;

    private PackageAndComponentInfoSingleton() {

    }

    /**
     * Creates the instance on the first call. The lock is taken only while the field is still
     * null, and the second null check inside it stops two racing threads from each building one.
     */
    public static PackageAndComponentInfoSingleton getInstance() {
        if (instance == null) {
            synchronized (PackageAndComponentInfoSingleton.class) {
                if (instance == null) {
                    instance = new PackageAndComponentInfoSingleton();
                }
            }
        }
        return instance;
    }

    class ForegroundAppInfo {
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppInForeground(Context context) {
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans the running processes for one named exactly like the package, and the first
            // match decides the result. A package with no matching process gives false. A null
            // process list, or any other exception, is caught and also yields false.
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess != null && appProcess.processName != null) {
                    if (appProcess.processName.equals(context.getPackageName())) {
                        return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 屏幕已解锁、并且程序在前台运行
     */
    public boolean isForegroundUnlocked() {
        KeyguardManager km = (KeyguardManager) CrashApplicationLike.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        boolean flag = false;
        // API 16 and later use isKeyguardLocked; older releases fall back to
        // inKeyguardRestrictedInputMode.
        if (GetPhoneInfo.getSdkVersion() >= 16)
            flag = km.isKeyguardLocked();
        else
            flag = km.inKeyguardRestrictedInputMode();

        //手机锁住了
        if (flag) {
            return false;
        }

        //未锁屏时看应用是否在前台
        return isAppInForeground(CrashApplicationLike.getAppContext());
    }
}
