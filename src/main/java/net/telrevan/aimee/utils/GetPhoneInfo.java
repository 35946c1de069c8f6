/*
 * Static helpers that read device, build and network facts through the context that
 * CrashApplicationLike.getAppContext supplies, plus one cached value. networkType is written only
 * by updatePhoneInfo and read by getNetworkType, so callers must call updatePhoneInfo to refresh
 * it. The network checks share activeNetwork, and isDeviceReady and isHairColorSupported only
 * forward to isNetworkAvailable and isSupportedDevice.
 */
package net.telrevan.aimee.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.config.SharedPreferencesManager;

/**
 * Facts about the phone and its network, read through the application context.
 */
public class GetPhoneInfo {
    /**
     * Written only by updatePhoneInfo, so it reads "none" until that has run once.
     */
    private static String networkType = "none";

    private static Context context() {
        return CrashApplicationLike.getAppContext();
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the connectivity service is missing or there is no active network; every
        // caller treats null as disconnected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // Only TYPE_WIFI counts; a connected mobile or other network returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "wifi", "mobile" or "none", as of the last updatePhoneInfo.
     */
    public static String getNetworkType() {
        return networkType;
    }

    public static void updatePhoneInfo() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            networkType = "none";
        } else {
            // Any connected type other than TYPE_WIFI, ethernet included, is stored as "mobile".
            networkType = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
    }

    /**
     * The device id the app sends as imei: Android gives apps no IMEI, so this is the ANDROID_ID.
     */
    public static String getImei() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes an empty string, so callers never get null.
        return id == null ? "" : id;
    }

    /**
     * The id made once per install and kept under default_mark_user_id.
     */
    public static String getDeviceUID() {
        // Empty string when the key has never been written.
        return SharedPreferencesManager.getInstance().getString("default_mark_user_id", "");
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemName() {
        return "Android";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemDetail() {
        return Build.DISPLAY;
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getCpuInfo() {
        // The first entry is the device's preferred ABI; an empty list gives an empty string.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * The app's version name.
     */
    public static String getFromVersion() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isDeviceReady() {
        return isNetworkAvailable();
    }

    /**
     * The renderer needs Android 5 or later.
     */
    public static boolean isSupportedDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isHairColorSupported() {
        return isSupportedDevice();
    }
}
