/*
 * Snapshot of app, device and locale details held in public string fields, filled in by the
 * constructor through Inst; calling Inst again refreshes every value, including localTime.
 */
package net.telrevan.config.geturls;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.NotProguard;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;

@NotProguard
public class RequestJsonBean {
    public String Country;//国家Country  此处国家默认是手机系统地区缩写
    public String coreVersion;
    public String language;
    public String platform;
    public String application;
    public String version;
    public String versionCode;
    public String localTime;
    public String AppDevice;//设备品牌
    public String DeviceSystem;//API等级	系统版本号	android版本
    public String DeviceUID;
    public String ScreenInfo;

    public RequestJsonBean(Context context) {
        Inst(context);
    }

    /**
     * Fields are assigned in order inside one try, so if a helper throws, the fields before it
     * keep their new values and the rest stay as they were, null on the first call.
     */
    public void Inst(Context context) {
        try {
            platform = "Android";
            language = LanguageManager.getLanguageName();
            application = "aimee";
            version = Util.getVersionNameFromContext(context) + "";
            versionCode = Util.getCachedVersionCode() + "";
            coreVersion = "5";
            localTime = System.currentTimeMillis() + "";
            // Brand, board and model joined with two spaces; DeviceSystem below uses the same
            // separator.
            AppDevice = android.os.Build.BRAND + "  " + android.os.Build.BOARD + "  " + android.os.Build.MODEL;
            DeviceSystem = GetPhoneInfo.getSdkVersion() + "  " + GetPhoneInfo.getSystemVersion() + "  "
                    + GetPhoneInfo.getSystemDetail();
            DeviceUID = GetPhoneInfo.getDeviceUID();
            Locale locale = Locale.getDefault();
            Country = locale.getCountry();
            // Width and height joined by "x", e.g. "1080x1920".
            ScreenInfo = ScreenConstants.getScreenWidth()+"x"+ScreenConstants.getScreenHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
